/*
 * Connects HomeImageDialog to its inflated layout. The constructor looks up both seek bars by id
 * and stores them in the dialog's fields, then attaches click listeners to the pick, confirm and
 * clear views that call the matching dialog methods. Each lookup is a required one, so a layout
 * missing any of these ids fails at bind time. The listeners are ButterKnife's debouncing kind,
 * which ignore clicks arriving in quick succession.
 */
package dorvidor.app.pureweather.widget.view;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dorvidor.app.pureweather.R;

public class HomeImageDialog_ViewBinding implements Unbinder {
  @UiThread
  public HomeImageDialog_ViewBinding(final HomeImageDialog target, View source) {
    target.mAlphaSeekBar = Utils.findRequiredViewAsType(source, R.id.alpha, "field 'mAlphaSeekBar'", AppCompatSeekBar.class);
    target.mBlurSeekBar = Utils.findRequiredViewAsType(source, R.id.blur, "field 'mBlurSeekBar'", AppCompatSeekBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.pick, "method 'pick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pick();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear, "method 'clear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clear();
      }
    });
  }

  /**
   * Clears nothing: the dialog keeps its view references and listeners after unbind.
   */
  @Override
  public void unbind() {
  }
}
