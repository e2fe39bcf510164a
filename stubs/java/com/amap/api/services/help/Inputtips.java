// Stand-in for AMap search (not served here; it answers from AMap's servers): place suggestions for what the
// user types. The places come from the search host that the system property amap.search.host names
// (the build points it at the API stand-in, which serves them as AMap's web service does at
// /v3/assistant/inputtips); the tips are those whose name holds the typed words. Without the host,
// or when the host can't be reached, the answer has no tips and an error code. It answers on the
// main thread.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public static final int SUCCESS = 1000;
    public static final int ERROR_NOT_AVAILABLE = -1;
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int code);
    }

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Tip> tips = new ArrayList<>();
                int code = SUCCESS;
                try {
                    JSONArray places = places();
                    for (int i = 0; i < places.length(); i++) {
                        JSONObject place = places.getJSONObject(i);
                        if (place.getString("name").contains(query.getKeyword())) {
                            String[] location = place.getString("location").split(",");
                            tips.add(new Tip(place.getString("name"), place.getString("district"), place.getString("address"),
                                    place.getString("id"), new LatLonPoint(Double.parseDouble(location[1]), Double.parseDouble(location[0]))));
                        }
                    }
                } catch (Exception e) {
                    code = ERROR_NOT_AVAILABLE;
                }
                final int answer = code;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGetInputtips(tips, answer);
                        }
                    }
                });
            }
        }).start();
    }

    /** The search host's places for the query's words and city. */
    private JSONArray places() throws Exception {
        String host = System.getProperty("amap.search.host");
        if (host == null) {
            throw new IllegalStateException("no search host");
        }
        String answer = new OkHttpClient().newCall(new Request.Builder().url(host + "/v3/assistant/inputtips?keywords="
                + URLEncoder.encode(query.getKeyword(), "UTF-8") + "&city=" + URLEncoder.encode(query.getCity(), "UTF-8")).build())
                .execute().body().string();
        return new JSONObject(answer).getJSONArray("tips");
    }
}
