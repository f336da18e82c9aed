/*
 * Callback from a dialog, named by its id, that reports the chosen ARGB color or the dialog's
 * dismissal.
 */
package app.colorpicker;

import androidx.annotation.ColorInt;

public interface OnColorChangedListener {

    void onColorChanged(int dialogId, @ColorInt int color);

    void onDialogDismissed(int dialogId);
}
