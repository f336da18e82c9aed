package app.ui.weather;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import dorvidor.app.pureweather.R;

public class ScanDownloadCard {
    @SuppressLint("SetTextI18n")
    public static CardView createDownloadCard(Context context) {
        // Passing a null root means the layout's own root layout params are not applied until the
        // caller adds the card to a parent. The cast requires the layout's root element to be a
        // CardView.
        CardView download_card = (CardView) LayoutInflater.from(context).inflate(R.layout.scan_download_card, null);
        TextView tv_title = download_card.findViewById(R.id.tv_title);
        tv_title.setText("扫码下载 " + "「 " + context.getString(R.string.app_name) + " 」");
        return download_card;
    }

    public static LinearLayout getContentLayout(CardView download_card) {
        return download_card.findViewById(R.id.content_layout);
    }
}
