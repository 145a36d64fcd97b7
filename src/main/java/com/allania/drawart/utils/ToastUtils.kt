/*
 * Shows a toast at once with the given text; showToast uses the short duration and showWarnToast
 * the long one.
 */
package com.allania.drawart.utils

import android.content.Context
import android.widget.Toast

object ToastUtils {
    fun showToast(ctx: Context, text: String) = Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show()
    fun showWarnToast(ctx: Context, text: String) = Toast.makeText(ctx, text, Toast.LENGTH_LONG).show()
}
