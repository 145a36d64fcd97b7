/*
 * Tests FeedbackDialogV2 under Robolectric against a bare Activity, reading and driving its views
 * by id. JUnit builds a new instance for each test, so every test gets a freshly shown dialog. The
 * tests cover the initial text and counter, a counter past 200, submit with empty and filled text,
 * and the rate button's market intent.
 */
package com.allania.drawart.components

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.allania.drawart.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedbackDialogV2Test {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Shows the dialog, then takes the latest shown dialog so that isShowing and findViewById act
     * on the real window.
     */
    private val dialog = FeedbackDialogV2(activity).run { show(); ShadowDialog.getLatestDialog() }

    private fun view(id: Int) = dialog.findViewById<TextView>(id)

    @Test
    fun showsContentAndEmptyCount() {
        assertEquals(activity.getString(R.string.user_feedback_content), view(R.id.user_feedback_content).text.toString())
        assertEquals("0/200", view(R.id.feedback_text_count).text)
        // An alpha of 0 means the window's own background is fully transparent.
        assertEquals(0, dialog.window!!.decorView.background.alpha)
    }

    @Test
    fun typingUpdatesCountWithoutLimit() {
        // With 250 characters the counter reads 250/200, so the text is not cut off at 200.
        view(R.id.feedback_text).text = "x".repeat(250)
        assertEquals("250/200", view(R.id.feedback_text_count).text)
    }

    @Test
    fun submitWarnsWhenEmptyElseThanksAndCloses() {
        // With empty text, a warning toast appears and the dialog stays open.
        view(R.id.user_feedback_submit).performClick()
        assertEquals(activity.getString(R.string.user_feedback_empty), ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        view(R.id.feedback_text).text = "Nice app"
        view(R.id.user_feedback_submit).performClick()
        assertEquals(activity.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast())
        assertFalse(dialog.isShowing)
    }

    @Test
    fun rateOpensMarketAndCloses() {
        view(R.id.user_feedback_go_rate).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("market://details?id=com.allania.drawart", intent.dataString)
        assertFalse(dialog.isShowing)
        // With checkActivities(true), starting an activity that nothing resolves throws. The test
        // expects the click to still close the dialog without the error escaping.
        shadowOf(activity.application).checkActivities(true)
        dialog.show()
        view(R.id.user_feedback_go_rate).performClick()
        assertFalse(dialog.isShowing)
    }
}
