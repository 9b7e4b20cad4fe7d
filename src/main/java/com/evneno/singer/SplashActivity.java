/*
 * Launch screen that starts the Mobile Ads SDK, then chooses the ad unit id and sponsor link to
 * pass to StartActivity. If AppHelpers.canFetchConfig allows, it starts two background fetches of
 * one text line each. Each line loses a leading flag digit, goes through AppHelpers.decode, and is
 * then either stored as the sponsor link or used to open StartActivity. openStartActivity sends
 * both values as extras and finishes this activity, so a config result that arrives first opens
 * StartActivity with the link from the string resource.
 */
package com.evneno.singer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;

import app.ui.AdsInitListener;

import b.b.c.h;
import b.i.b.AppHelpers;

import c.c.b.a.e.a.an2;
import c.c.b.a.e.a.cn2;
import c.c.b.a.e.a.dn2;
import c.c.b.a.e.a.fn2;
import c.c.b.a.e.a.ik;
import c.c.b.a.e.a.k0;
import c.c.b.a.e.a.mk2;
import c.c.b.a.e.a.ra;
import c.c.b.a.e.a.x;
import c.c.b.a.e.a.xl2;
import c.c.b.a.e.a.ya;

import com.dptechguides.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Objects;

public class SplashActivity extends h {

    /**
     * Static so StartActivity.addAdView can read it later; it is true only when canFetchConfig
     * returned true.
     */
    public static boolean configLoaded = false;
    public static boolean remoteFlag = false;

    public String configUrl = "https://config-host.example/test6.txt";
    public String tipsUrl = "https://config-host.example/urltips.txt";
    public String adUnitId = "ca-app-pub-0000000000000000/0000000000";
    public String adWebsite = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        p().e();

        // Mobile Ads SDK initialization
        AdsInitListener initListener = new AdsInitListener(this);
        an2 settingManager = an2.e();
        // Three cases under settingManager.b: with d set the listener is only added to a; else
        // with e set it is called at once with a(); otherwise d is set and the listener added
        // before setup, so concurrent callers take the first case.
        synchronized (settingManager.b) {
            if (settingManager.d) {
                an2.e().a.add(initListener);
            } else if (settingManager.e) {
                initListener.a(settingManager.a());
            } else {
                settingManager.d = true;
                an2.e().a.add(initListener);
                try {
                    if (ra.b == null) {
                        ra.b = new ra();
                    }
                    ra.b.a(this, null);
                    settingManager.d(this);
                    settingManager.c_4.D0(settingManager.new a_2(null));
                    settingManager.c_4.I4(new ya());
                    settingManager.c_4.A0();
                    xl2 managerService = settingManager.c_4;
                    dn2 initCallback = new dn2(settingManager, this);
                    managerService.s6(null, new c.c.b.a.c.b_2<>(initCallback));
                    Objects.requireNonNull(settingManager.g);
                    Objects.requireNonNull(settingManager.g);
                    k0.a(this);
                    x<Boolean> initFlag = k0.R2;
                    if (!mk2.j.f.a(initFlag).booleanValue() && !settingManager.b().endsWith("0")) {
                        c.c.b.a.a.w.a_2.U1("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        settingManager.h = new fn2(settingManager);
                        ik.b.post(new cn2(settingManager, initListener));
                    }
                } catch (RemoteException e) {
                    c.c.b.a.a.w.a_2.K1("MobileAdsSettingManager initialization failed", e);
                }
            }
        }

        configLoaded = AppHelpers.canFetchConfig(getApplicationContext(),configUrl);
        // If AppHelpers.canFetchConfig returns false, StartActivity opens at once with the built-in
        // ad unit and no fetch runs.
        if (configLoaded) {
            // The two tasks finish in no fixed order; a result holding "http" only stores
            // adWebsite, so the other result is what opens StartActivity.
            fetchRemoteText(tipsUrl);
            fetchRemoteText(configUrl);
        } else {
            openStartActivity("");
        }
    }


    public void openStartActivity(String unitId){
        // Each fetch result may call this; only the first opens StartActivity.
        if (isFinishing()) return;
        if (adWebsite.isEmpty()){
            adWebsite = getString(R.string.urltips);
        }
        // Any other text, including an empty string or an error message, leaves the built-in id in
        // adUnitId.
        if (unitId.contains("ca-app-pub"))
            adUnitId = unitId;

        Intent intent = new Intent(getApplicationContext(),StartActivity.class);
        intent.putExtra("ParaId",adUnitId);
        intent.putExtra("adWebsite",adWebsite);
        startActivity(intent);

        finish();//Destroy the current Activity

    }


    //Remote Update Config
    public final void fetchRemoteText(String url) {
        ConnectivityManager connMgr =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        // Offline, the first call (tipsUrl) opens StartActivity at once, and the second call then
        // returns early inside openStartActivity.
        if (networkInfo != null && networkInfo.isConnected()) {
            try {
                URL _url = new URL(url);
                // A new task is made for each call because an AsyncTask instance can execute only
                // once.
                new ConfigFetchTask().execute(_url);
            } catch (Exception e) {
                // An invalid URL is ignored
            }
        } else {
            openStartActivity("");
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class ConfigFetchTask extends AsyncTask<URL, Void, Object> {
        public String content = "";

        @Override
        public Object doInBackground(URL... urls) {
            try {
                BufferedReader br = new BufferedReader(new InputStreamReader(urls[0].openStream()));
                content = br.readLine();
                br.close();
            } catch (MalformedURLException e) {
                // Failures return a message string instead of throwing, so onPostExecute parses
                // that text like a fetched line.
                return "Error : MalformedURLException " + e.toString();
            } catch (IOException e) {
                return "Error : IOException " + e.toString();
            } catch (Exception e) {
                return "Error : Please check your internet connection " +  e.toString();
            }
            return content;
        }

        /* A leading '1' or '0' sets the remote flag; the remaining text is decoded. */
        @Override
        public void onPostExecute(Object result) {
            // An empty response reads as null and is taken as an empty line.
            String value = result == null ? "" : (String) result;
            String decoded = "";
            int length = value.length();
            // Example: "1XYZ" sets remoteFlag and decodes "XYZ"; "0XYZ" clears it and decodes
            // "XYZ"; "XYZ" leaves remoteFlag unchanged and decodes the whole line.
            if (value.startsWith("1")) {
                remoteFlag = true;
                decoded = AppHelpers.decode(value.substring(1, length));
            } else if (!value.startsWith("0")) {
                decoded = AppHelpers.decode(value);
            } else {
                remoteFlag = false;
                decoded = AppHelpers.decode(value.substring(1, length));
            }

            // A decoded "http" value is only stored and opens nothing; a value with the ad unit
            // prefix is trimmed and passed on; otherwise the raw line is passed, and
            // openStartActivity ignores it unless it contains that prefix.
            if (decoded.contains("http")){
                adWebsite = decoded;
            } else if (decoded.contains("ca-app-pub")){
                openStartActivity(decoded.trim());
            } else {
                openStartActivity(value);
            }
        }
    }

}
