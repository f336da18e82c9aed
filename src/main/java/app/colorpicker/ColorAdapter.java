/*
 * Shows a fixed array of ARGB colors as a grid or list of swatches and tracks one selected
 * position. getView reuses a recycled view through the ColorViewHolder kept in its tag, and bind
 * redraws the swatch, check mark, border and tint for the given position. A click on a swatch
 * makes it the selection, refreshes the views and reports the color to the listener. A
 * selectedPosition of -1 means nothing is checked.
 */
package app.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.core.graphics.ColorUtils;

import com.jaredrummler.android.colorpicker.ColorPanelView;
import com.jaredrummler.android.colorpicker.ColorShape;
import com.jaredrummler.android.colorpicker.R;

public class ColorAdapter extends BaseAdapter {

    /**
     * The array reference is stored as passed in, so bind reads whatever values it holds at draw
     * time.
     */
    public final int[] colors;
    /**
     * Index into colors whose swatch shows the check mark; any value that matches no position,
     * such as -1, shows no check.
     */
    public int selectedPosition;
    /**
     * Read only when a holder is inflated, so a change affects new views and not recycled ones.
     */
    public int shape;
    public final OnColorSelectedListener listener;

    public ColorAdapter(OnColorSelectedListener listener, int[] colors, int selectedPosition, int shape) {
        this.listener = listener;
        this.colors = colors;
        this.selectedPosition = selectedPosition;
        this.shape = shape;
    }

    public void clearSelection() {
        // -1 never equals a real position, so after the refresh no swatch draws a check.
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ColorViewHolder holder;
        if (convertView == null) {
            holder = new ColorViewHolder(parent.getContext());
            convertView = holder.itemView;
        } else {
            // The tag was set to the holder in the ColorViewHolder constructor, which is what
            // makes this cast possible for a recycled view.
            holder = (ColorViewHolder) convertView.getTag();
        }
        holder.bind(position);
        return convertView;
    }

    public final class ColorViewHolder {
        public View itemView;
        public ColorPanelView colorPanelView;
        public ImageView checkView;
        public int borderColor;

        public ColorViewHolder(Context context) {
            // ColorShape.SQUARE gives square items; any other value gives circles.
            itemView = View.inflate(context, shape == ColorShape.SQUARE ? R.layout.cpv_color_item_square :
                    R.layout.cpv_color_item_circle, null);
            colorPanelView = itemView.findViewById(R.id.cpv_color_panel_view);
            checkView = itemView.findViewById(R.id.cpv_color_image_view);
            // Keeps the layout's own border color so that bind can restore it on a recycled view
            // that a translucent color changed earlier.
            borderColor = colorPanelView.getBorderColor();
            itemView.setTag(this);
        }

        public final void updateCheckColor(int position) {
            // Only the selected swatch with a light color gets a black check. For example, white
            // has luminance 1.0 and is tinted, while pure red at about 0.21 keeps the drawable's
            // own color.
            if (position == selectedPosition && ColorUtils.calculateLuminance(colors[position]) >= 0.65) {
                checkView.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
            } else {
                // Clearing the filter removes any tint left on a recycled view.
                checkView.setColorFilter(null);
            }
        }

        public final void bindListeners(int position) {
            colorPanelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The views are refreshed only when the selection moves, which clears the old
                    // check; the listener is still called when the same swatch is clicked again.
                    if (selectedPosition != position) {
                        selectedPosition = position;
                        notifyDataSetChanged();
                    }
                    listener.onColorSelected(colors[position]);
                }
            });

            colorPanelView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    colorPanelView.showHint();
                    return true;
                }
            });
        }

        public void bind(int position) {
            int color = colors[position];
            int alpha = Color.alpha(color);

            colorPanelView.setColor(color);
            // Resource id 0 leaves the check view empty.
            checkView.setImageResource(selectedPosition == position ? R.drawable.cpv_preset_checked : 0);

            // A translucent color with alpha of 165 or below, such as 0x80FF0000, gets its opaque
            // form (0xFFFF0000) as border and a black check. Alpha from 166 to 254 restores the
            // saved border and uses a white check. A fully opaque color uses the luminance rule.
            if (alpha != 255) {
                if (alpha <= 165) {
                    colorPanelView.setBorderColor(0xFF000000 | color);
                    checkView.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
                } else {
                    colorPanelView.setBorderColor(borderColor);
                    checkView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                }
            } else {
                updateCheckColor(position);
            }

            // Listeners are rebound on every bind so a recycled view captures its current
            // position, not the one it was first bound to.
            bindListeners(position);
        }
    }

    public interface OnColorSelectedListener {

        /**
         * Receives the ARGB int of the clicked swatch.
         */
        void onColorSelected(int color);
    }
}
