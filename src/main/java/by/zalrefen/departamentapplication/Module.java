/*
 * Downloads the department site's home page on a background thread, scrapes it with jsoup into a
 * main message, info links, slides and news items, and hands the outcome to a Callback on the main
 * thread. The constructor starts the fetch at once, so a NULL status is queued first, then OK with
 * all four results, or FALL with nulls if anything throws. Every delivery goes through
 * postCallBack, which drops it while stop is true.
 */
package by.zalrefen.departamentapplication;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import by.zalrefen.departamentapplication.models.Info;
import by.zalrefen.departamentapplication.models.MainMessage;
import by.zalrefen.departamentapplication.models.News;
import by.zalrefen.departamentapplication.models.Slider;

import java.util.ArrayList;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Module {
    /**
     * Read only when a posted runnable runs on the main looper, so registering it on the main
     * thread right after construction is still in time for the first delivery.
     */
    private Callback callback;
    /**
     * Status codes given to the callback: NULL while loading, OK with parsed data, FALL after any
     * exception.
     */
    public static final int MODULE_NULL = 0;
    public static final int MODULE_OK = 1;
    public static final int MODULE_FALL = 2;
    /**
     * Checked at delivery time, so setting it also suppresses results already queued.
     */
    public boolean stop = false;

    private Context context;

    public Module(Context context) {
        this.context = context;
        connection();
    }

    public void registerCallBack(Callback callback) {
        this.callback = callback;
    }

    public void connection() {
        // Queued before the thread starts, so NULL always reaches the callback ahead of OK or
        // FALL.
        postCallBack("status: NULL", MODULE_NULL, null, null, null, null);

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String BASE_URL = "http://git.gov.by";
                    // This first request only checks the status; with any code other than 200 the
                    // thread ends and, short of an exception, nothing follows the NULL status.
                    Connection.Response response = Jsoup.connect(BASE_URL).execute();
                    if (response.statusCode() == 200) {
                        Document doc = null;
                        while (doc == null) {
                            // The page is fetched a second time, with a 5000 ms timeout; the loop
                            // ends once a document is assigned.
                            doc = Jsoup.connect(BASE_URL)
                                    .timeout(5000)
                                    .get();
                            // Elements text() joins the text of every match, so several info
                            // messages merge into one string; the relative href gets the base
                            // address prepended.
                            Elements mainMessageElements = doc.select(".info-message");

                            // MainMessage
                            MainMessage mainMessage = new MainMessage(
                                    mainMessageElements.select("p").text(),
                                    BASE_URL + mainMessageElements.select("a").attr("href"),

                                    mainMessageElements.select("a").text(),
                                    mainMessageElements.select("h3").text());

                            // Information
                            Elements infoElements = doc.select(".uk-panel");
                            ArrayList<Info> infoList = new ArrayList<>();
                            for (Element item : infoElements) {
                                Info info = new Info(item.select("h4").text(), BASE_URL + item.select("a").attr("href"));
                                infoList.add(info);
                            }

                            // slider
                            Elements slidesElements = doc.select("#rev_slider_2_1>ul>li");
                            ArrayList<Slider> slidesList = new ArrayList<>();
                            for (Element item : slidesElements) {
                                // The caption is the text of a .tp-caption that is its parent's
                                // second child; the image src is kept as written, unlike the link.
                                Slider slider = new Slider(
                                        item.select("img").attr("src"),
                                        item.select(".tp-caption:nth-child(2)").text(),
                                        BASE_URL + item.select(".tp-caption>a").attr("href"));
                                slidesList.add(slider);
                            }

                            // news
                            Elements newsElements = doc.select(".a-news");
                            ArrayList<News> newsList = new ArrayList<>();
                            for (Element item : newsElements) {
                                // The link is the news element's own href, while the picture src
                                // is not prefixed with the base address.
                                News news = new News(
                                        item.select(".entry-title h4").text(),
                                        item.select(".entry-content").text(),
                                        item.select(".image_fade").attr("src"),
                                        BASE_URL + item.attr("href"));
                                newsList.add(news);
                            }
                            postCallBack("status: OK", MODULE_OK, mainMessage, infoList, slidesList, newsList);

                        }
                    }
                } catch (Exception e) {
                    // Когда нет соединения, вывод ошибки
                    postCallBack("status: Bad network connection", MODULE_FALL, null, null, null, null);
                }
            }
        });
        t.start();
    }


    // вызов метода интерфейса из любого потока
    private void postCallBack(final String message, final int status, final MainMessage mainMessage,
                              final ArrayList<Info> infos, final ArrayList<Slider> sliders, final ArrayList<News> news) {
        // Receivers update the UI, so the post moves delivery onto the main looper whatever thread
        // calls this.
        Handler handler = new Handler(Looper.getMainLooper()); // интерфейс должен запускаться с главного потока UI
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!stop) {
                    callback.callingBack(message, status, mainMessage, infos, sliders, news);
                }
            }
        });
    }

    // Создание интерфейса
    public interface Callback {
        /**
         * For NULL and FALL statuses the main message and all three lists are null.
         */
        public void callingBack(String message, int status, MainMessage mainMessage, ArrayList<Info> info, ArrayList<Slider> slides, ArrayList<News> news);
    }
}
