// Stand-in for lib_zxing's activity.CaptureFragment (cn.yipianfengye.android:zxing-library, not served).
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The scan screen. There is no camera: once shown, the fragment reads the picture named by the
 * system property "zxing.image" (a binary greyscale PGM, "P5", i.e. one luminance frame), decodes
 * it with ZXing and calls the callback with the text, or with the failure when the file cannot be
 * read or holds no code. Without the property it waits, as a camera seeing nothing.
 */
public class CaptureFragment extends Fragment {

    private CodeUtils.AnalyzeCallback analyzeCallback;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(requireArguments().getInt(CodeUtils.LAYOUT_ID), null);
    }

    @Override
    public void onResume() {
        super.onResume();
        String path = System.getProperty("zxing.image");
        if (path != null && analyzeCallback != null) new Handler(Looper.getMainLooper()).post(() -> scan(path));
    }

    private void scan(String path) {
        Bitmap picture = null;
        String text = null;
        try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
            // Header: "P5", width, height, maximum value, each followed by white space.
            String[] header = new String[4];
            for (int i = 0; i < 4; i++) header[i] = token(in);
            int width = Integer.parseInt(header[1]);
            int height = Integer.parseInt(header[2]);
            if (!"P5".equals(header[0]) || Integer.parseInt(header[3]) > 255) throw new IOException("not an 8-bit P5 PGM");
            byte[] luminance = new byte[width * height];
            in.readFully(luminance);
            text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false)))).getText();
            int[] pixels = new int[width * height];
            for (int i = 0; i < pixels.length; i++) pixels[i] = 0xFF000000 | (luminance[i] & 0xFF) * 0x010101;
            picture = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (IOException | ReaderException | RuntimeException e) {
            text = null;
        }
        if (text != null) analyzeCallback.onAnalyzeSuccess(picture, text);
        else analyzeCallback.onAnalyzeFailed();
    }

    private static String token(DataInputStream in) throws IOException {
        StringBuilder text = new StringBuilder();
        for (int c = in.read(); c != -1; c = in.read()) {
            if (!Character.isWhitespace(c)) text.append((char) c);
            else if (text.length() > 0) break;
        }
        return text.toString();
    }
}
