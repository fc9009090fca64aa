/*
 * Shows a fixed block of company text in a WebView. The text is wrapped in inline HTML that loads
 * a font from the app's assets and justifies the text. Each time the fragment resumes, it sets the
 * shared title to "About us".
 */
package com.dormelor.refresh.Fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dormelor.refresh.Home;
import com.dormelor.refresh.R;

public class About_refresh extends Fragment {
    WebView wb;
    /**
     * Plain text inserted as-is into the HTML body below, so any markup characters added to it
     * would be parsed as HTML rather than shown.
     */
    String about="Acme Cushion Works Pvt. Ltd. is an ISO 9001:2008 certified manufacturer of high quality " +
            "flexible polyester and polyether PU Foam. It has set up a world class manufacturing facility at Sample " +
            "Town (Example State ), with an annual capacity of 10,000 tons. The plant is equipped with state of the " +
            "art technology and uses some of the latest equipment such as a Hennecke foaming plant, a 32 Meter loop " +
            "peeler and many other machines." +
            "Acme Cushion Works Pvt. Ltd has been promoted by Mr. John Doe, who has been in the industry " +
            "for the last 30 years. With his knowledge and expertise of the foam industry, we have the capability of " +
            "manufacturing a wide range of PU foams with the highest quality standards.";
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v=inflater.inflate(R.layout.about,container,false);
         wb=(WebView)v.findViewById(R.id.wb);
         // The @font-face rule names a font file under the app's asset folder, and the body rule
         // applies that font with medium size and justified alignment to the whole text.
         String formattedString="<html><head><style type=\"text/css\">@font-face " +
                 "{font-family: MyFont;" +
                 "src:" +
                 " url(\"file:///android_asset/font/" +
                 "oswald_regular.ttf\")}" +
                 "body " +
                 "{font-family: MyFont;" +
                 "font-size: medium;" +
                 "text-align: justify;}" +
                 "</style></head>" +
                 "<body>" +
                 ""+ about+
                 "" +
                 "</body></html>";

         // The page is passed as an in-memory UTF-8 text/html string, with no base URL and no
         // history URL.
         wb.loadDataWithBaseURL(null,formattedString,"text/html", "UTF-8", null);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, not only on creation, so the static title on Home is restored when
        // the user comes back to this screen.
        Home.title.setText("About us");
    }
}
