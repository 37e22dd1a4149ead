/*
 * Writes one reminder into the system calendar through the CalendarContract content provider. A
 * query picks a calendar id, an insert into Events makes the event, and a second insert into
 * Reminders attaches an alert using the event id parsed from the returned URI. Each step needs the
 * result of the one before it, so the calendar id comes before the event and the event URI comes
 * before the reminder.
 */
package com.solterix.brother.provider.utils

import android.Manifest
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import android.provider.CalendarContract.Reminders

import androidx.core.content.ContextCompat

import java.util.TimeZone

object CalendarReminderUtils {

    /**
     * Adds an event at reminderTime (ms) to the device's first calendar, with an alert as it
     * starts. Without the calendar permission or a calendar nothing is added.
     */
    fun addCalendarEvent(context: Context, title: String, description: String, reminderTime: Long) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) return
        val resolver = context.contentResolver
        // The query lists all calendars, and use closes the cursor. A null cursor and an empty
        // result both end the call.
        val calendarId = resolver.query(Calendars.CONTENT_URI, arrayOf(Calendars._ID), null, null, null)?.use {
            if (it.moveToFirst()) it.getLong(0) else null
        } ?: return
        val event = ContentValues().apply {
            put(Events.CALENDAR_ID, calendarId)
            put(Events.TITLE, title)
            put(Events.DESCRIPTION, description)
            put(Events.DTSTART, reminderTime)
            // DTEND equals DTSTART, so the event has zero length at reminderTime.
            put(Events.DTEND, reminderTime)
            put(Events.HAS_ALARM, 1)
            // The provider requires EVENT_TIMEZONE for an insert; the device's default zone is
            // used.
            put(Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        }
        // A failed insert returns null, and then no reminder is written.
        val eventUri = resolver.insert(Events.CONTENT_URI, event) ?: return
        resolver.insert(Reminders.CONTENT_URI, ContentValues().apply {
            put(Reminders.EVENT_ID, ContentUris.parseId(eventUri))
            // MINUTES 0 fires the alert at the event start rather than some minutes before it.
            put(Reminders.MINUTES, 0)
            put(Reminders.METHOD, Reminders.METHOD_ALERT)
        })
    }
}
