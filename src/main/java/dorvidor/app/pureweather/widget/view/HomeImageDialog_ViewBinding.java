package dorvidor.app.pureweather.widget.view;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.Unbinder;

import c.b.b_2;
import c.b.c_2;

import dorvidor.app.pureweather.R;

/**
 * Connects the dialog layout to HomeImageDialog. The alpha and blur seek bars fill its fields, and
 * the pick, confirm and clear buttons call its methods.
 */
public class HomeImageDialog_ViewBinding implements Unbinder {
  @UiThread
  public HomeImageDialog_ViewBinding(final HomeImageDialog target, View source) {
    target.mAlphaSeekBar = c_2.b(source, R.id.alpha, "field 'mAlphaSeekBar'", AppCompatSeekBar.class);
    target.mBlurSeekBar = c_2.b(source, R.id.blur, "field 'mBlurSeekBar'", AppCompatSeekBar.class);
    View view;
    // One local is reused for each button. Each listener keeps target and calls only its matching
    // method.
    view = c_2.a(source, R.id.pick, "method 'pick'");
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.pick();
      }
    });
    view = c_2.a(source, R.id.confirm, "method 'confirm'");
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.confirm();
      }
    });
    view = c_2.a(source, R.id.clear, "method 'clear'");
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.clear();
      }
    });
  }
}
