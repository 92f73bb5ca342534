/*
 * Shows a remote web page inside the app and restyles it on the fly. onCreateView inflates the
 * layout, turns on JavaScript in the WebView and installs a WebViewClient. It then starts loading
 * the page. While the page loads, the client's onLoadResource injects a script through a
 * javascript: URL. The script hides the site's navigation, breadcrumb, footer wrapper and first
 * heading, styles list links as buttons and wraps each table in a div. The client must be
 * installed before the page URL is loaded so that its callbacks cover that load.
 */
package by.zalrefen.departamentapplication.ui.about;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import by.zalrefen.departamentapplication.R;

public class AboutFragment extends Fragment {

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_about, container, false);

        final WebView webView = root.findViewById(R.id.webView);

        // Without JavaScript enabled, the javascript: URL loaded in onLoadResource would not
        // execute, and the page would keep its site styling.
        webView.getSettings().setJavaScriptEnabled(true);

        // Anonymous client kept for the lifetime of this WebView; onPageStarted only defers to the
        // default and onPageFinished does nothing, so all restyling happens in onLoadResource.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }
            public void onPageFinished(WebView view, String url) {

            }
            // Called for every resource the page requests, so the script below runs many times
            // during one load, each time against whatever part of the DOM exists at that moment.
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // Hides the site's navigation parts and restyles the page for the app
                final String javaScriptIs =
                        "javascript:(function() { " +
                        "document.getElementsByTagName('nav')[0].style.display='none';" +
                        "document.getElementsByClassName('wrap-padding')[0].style.padding='0';" +
                        "var lia = document.querySelectorAll('.text-body li a');" +
                        "for(var i = 0; i < lia.length; i++){" +
                        "lia[i].classList.add('btn');" +
                        "lia[i].classList.add('btn-primary');" +
                        "lia[i].classList.add('btn-mobile');" +
                        "}" +
                        "var lim = document.querySelectorAll('.text-body li');" +
                        "for(var z = 0; z < lim.length; z++){" +
                        "lim[z].style.listStyle='none';" +
                        "}" +
                        "var h3 = document.querySelectorAll('.text-body h3');" +
                        "for(var u = 0; u < h3.length; u++){" +
                        "h3[u].style.fontSize='16px';" +
                        "h3[u].style.wordSpacing='-3px'; " +
                        "h3[u].style.fontWeight='bold';" +
                        "}" +
                        "var tables = document.querySelectorAll('table');" +
                        "for(var t = 0; t < tables.length; t++){" +
                        "var div = document.createElement('div');" +
                        "div.className = 'table-wrap';" +
                        "tables[t].before(div);" +
                        "div.appendChild(tables[t]);" +
                        "}" +
                        "document.getElementById('sp-main-body-wrapper').style.paddingTop='15px';" +
                        "document.getElementById('sp-bottom-2-wrapper').style.display='none';" +
                        "document.getElementById('sp-breadcrumb-wrapper').style.display='none';" +
                        "document.getElementsByClassName('text-body')[0].style.textAlign='justify';" +
                        "document.getElementsByTagName('h1')[0].style.display='none';" +
                        "})()";

                // A javascript: URL runs the script in the currently loaded document instead of
                // navigating away from it.
                webView.loadUrl(javaScriptIs);
            }
        });

        // Starts the load that triggers the onLoadResource callbacks above; the returned root
        // holds the WebView.
        webView.loadUrl("http://department.example/ru/page/about");

        return root;
    }
}
