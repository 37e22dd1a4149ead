/*
 * Serves PictureSelector's ImageEngine calls by handing each URL to Glide with the given context.
 * The loadImage overloads chain: the callback form calls the long-image form, which hides the
 * SubsamplingScaleImageView, shows the ImageView and then calls the plain load. Folder and grid
 * thumbnails are center-cropped, and GIFs are loaded as animated. One shared instance comes from
 * createGlideEngine.
 */
package com.solterix.brother.provider.utils

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * PictureSelector's image loader, on Glide. Long images are shown in the plain ImageView too.
 */
class GlideEngine private constructor() : ImageEngine {

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    override fun loadImage(context: Context, url: String, imageView: ImageView, longImageView: SubsamplingScaleImageView?, callback: OnImageCompleteCallback?) {
        loadImage(context, url, imageView, longImageView)
        // The loading indicator is hidden as soon as the request starts, not when the image has
        // arrived.
        callback?.onHideLoading()
    }

    override fun loadImage(context: Context, url: String, imageView: ImageView, longImageView: SubsamplingScaleImageView?) {
        longImageView?.visibility = View.GONE
        imageView.visibility = View.VISIBLE
        loadImage(context, url, imageView)
    }

    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).centerCrop().into(imageView)
    }

    override fun loadAsGifImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).asGif().load(url).into(imageView)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).centerCrop().into(imageView)
    }

    companion object {
        /**
         * The instance is created lazily on the first createGlideEngine call; it holds no state,
         * so one instance serves every caller.
         */
        private val instance by lazy { GlideEngine() }

        fun createGlideEngine() = instance
    }
}
