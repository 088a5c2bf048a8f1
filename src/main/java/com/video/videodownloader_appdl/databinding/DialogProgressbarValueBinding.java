package com.video.videodownloader_appdl.databinding;

import a.o6_2;

import ads_mobile_sdk.a9_2;
import ads_mobile_sdk.bg;
import ads_mobile_sdk.br2;
import ads_mobile_sdk.d33;
import ads_mobile_sdk.da2;
import ads_mobile_sdk.db0;
import ads_mobile_sdk.ei;
import ads_mobile_sdk.fb0;
import ads_mobile_sdk.fh1;
import ads_mobile_sdk.fn1;
import ads_mobile_sdk.fp;
import ads_mobile_sdk.gf;
import ads_mobile_sdk.gj0;
import ads_mobile_sdk.hb1;
import ads_mobile_sdk.hv;
import ads_mobile_sdk.ip;
import ads_mobile_sdk.jv;
import ads_mobile_sdk.pl;
import ads_mobile_sdk.qw2;
import ads_mobile_sdk.rg0;
import ads_mobile_sdk.ur2;
import ads_mobile_sdk.v90;
import ads_mobile_sdk.z1_2;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.libraries.ads.mobile.sdk.common.BaseRequest;
import com.google.android.libraries.ads.mobile.sdk.swipeableinterstitial.SwipeableInterstitialRequest;

import java.util.LinkedHashMap;

/**
 * All fields are typed Object because the two constructors fill them with unrelated kinds of
 * values.
 */
public final class DialogProgressbarValueBinding {
    public Object rootView;
    public final Object ivCloseProgress;
    public final Object progressBar;
    public final Object progressBar1;
    public final Object tvCancel;
    public final Object tvMessage;
    public final Object tvMessage2;
    public final Object tvMessageProgress;
    public final Object tvOkDownloadComplete;
    public final Object tvTitleDownloadComplete;
    public final Object tvTitleMessage;
    public final Object tvTitleMessageProcess;
    public final Object viewDownloadCompleted;
    public final Object viewProgress;
    public final Object viewProgressProcess;

    // Wires the providers of the swipeable interstitial renderer; the fields only hold the providers here.
    public DialogProgressbarValueBinding(db0 component, hv progressDependency, z1_2 closeDependency, d33 processDependency, Long l, Integer num, BaseRequest baseRequest, qw2 cancelDependency, ur2 messageDependency, fh1 extraDependency, SwipeableInterstitialRequest swipeableInterstitialRequest) {
        this.ivCloseProgress = hb1.a(closeDependency);
        this.progressBar = hb1.a(progressDependency);
        hb1 closeFactory = (hb1) this.ivCloseProgress;
        da2 componentProvider = component.s1;
        this.progressBar1 = new fp(closeFactory, (o6_2) this.progressBar, componentProvider, 23);
        this.tvCancel = hb1.a(cancelDependency);
        rg0 messageSource = component.u;
        hb1 sharedFactory = component.f;
        o6_2 messageProvider = component.t;
        o6_2 messageDependencyProvider = component.h;
        o6_2 messageExtraProvider = component.N;
        hb1 progressFactory = (hb1) this.progressBar;
        o6_2 messageBuilder = new bg(messageSource, sharedFactory, messageProvider, messageDependencyProvider, (fp) this.progressBar1, (o6_2) this.tvCancel, messageExtraProvider, progressFactory, 14);
        Object marker = gj0.c;
        // The builder is wrapped in gj0 only when it is not already one, so an existing gj0 is
        // never wrapped twice. The same pattern is used for tvMessageProgress,
        // viewDownloadCompleted and viewProgressProcess.
        this.tvMessage = messageBuilder instanceof gj0 ? messageBuilder : new gj0(messageBuilder);
        hb1 messageFactory = hb1.a(messageDependency);
        // The fb0 around the message factory is stored in tvMessage2 and then read back to build
        // the jv progress message.
        this.tvMessage2 = new fb0(messageFactory);
        fb0 extraProvider = new fb0(hb1.a(extraDependency));
        fb0 secondMessageProvider = (fb0) this.tvMessage2;
        o6_2 progressMessageBuilder = new jv(secondMessageProvider, extraProvider, 0);
        this.tvMessageProgress = progressMessageBuilder instanceof gj0 ? progressMessageBuilder : new gj0(progressMessageBuilder);
        // tvOkDownloadComplete, tvTitleDownloadComplete and tvTitleMessage hold the request, the
        // Long and the Integer. The br2 builder later reads them back by casting the fields.
        this.tvOkDownloadComplete = hb1.a(baseRequest);
        this.tvTitleDownloadComplete = hb1.a(l);
        this.tvTitleMessage = hb1.a(num);
        this.tvTitleMessageProcess = hb1.a(processDependency);
        o6_2 completedSource = component.u0;
        o6_2 completedBuilder = new ip(completedSource, 2);
        this.viewDownloadCompleted = completedBuilder instanceof gj0 ? completedBuilder : new gj0(completedBuilder);
        hb1 interstitialRequestFactory = hb1.a(swipeableInterstitialRequest);
        hb1 requestFactory = (hb1) this.tvOkDownloadComplete;
        ei requestWrapper = new ei(requestFactory, 16);
        hb1 rendererFactory = component.f;
        v90 rendererSource = component.A4;
        o6_2 messageSupplier = (o6_2) this.tvMessage;
        o6_2 firstRendererProvider = component.e0;
        o6_2 secondRendererProvider = component.x;
        o6_2 thirdRendererProvider = component.T;
        o6_2 fourthRendererProvider = component.Q0;
        o6_2 progressMessageSupplier = (o6_2) this.tvMessageProgress;
        hb1 cancelFactory = (hb1) this.tvCancel;
        hb1 longFactory = (hb1) this.tvTitleDownloadComplete;
        hb1 intFactory = (hb1) this.tvTitleMessage;
        hb1 rendererCloseFactory = (hb1) this.ivCloseProgress;
        hb1 rendererProgressFactory = (hb1) this.progressBar;
        hb1 processFactory = (hb1) this.tvTitleMessageProcess;
        o6_2 completedSupplier = (o6_2) this.viewDownloadCompleted;
        // Argument order has to match the br2 constructor exactly. Many arguments share a type, so
        // swapping two of them would still compile.
        o6_2 rendererBuilder = new br2(rendererFactory, rendererSource, messageSupplier, firstRendererProvider, secondRendererProvider, thirdRendererProvider, fourthRendererProvider, progressMessageSupplier, requestFactory, cancelFactory, longFactory, intFactory, rendererCloseFactory, rendererProgressFactory, processFactory, completedSupplier, interstitialRequestFactory, requestWrapper, 5);
        this.viewProgress = new pl(rendererBuilder instanceof gj0 ? rendererBuilder : new gj0(rendererBuilder), 21);
        hb1 defaultFactory = fn1.b;
        // The map holds exactly one entry, under the key
        // "FirstPartyRendererSwipeableInterstitial". Renaming this key changes the key under which
        // the renderer entry is stored.
        LinkedHashMap providers = a9_2.m(1);
        pl rendererEntry = (pl) this.viewProgress;
        // If the entry is null, a NullPointerException("provider") is thrown before the map is
        // filled.
        if (rendererEntry == null) {
            throw new NullPointerException("provider");
        }
        providers.put("FirstPartyRendererSwipeableInterstitial", rendererEntry);
        fn1 providerMap = new fn1(providers);
        o6_2 mapBuilder = new gf(providerMap, 23);
        this.viewProgressProcess = mapBuilder instanceof gj0 ? mapBuilder : new gj0(mapBuilder);
    }

    /**
     * This constructor stores the views exactly as passed, with no wrapping.
     */
    public DialogProgressbarValueBinding(RelativeLayout layout, ImageView ivCloseProgress, ProgressBar progressBar, com.slaviboy.progressbar.ProgressBar progressBar1, TextView tvCancel, TextView tvMessage, TextView tvMessage2, TextView tvMessageProgress, TextView tvOkDownloadComplete, TextView tvTitleDownloadComplete, TextView tvTitleMessage, TextView tvTitleMessageProcess, LinearLayout viewDownloadCompleted, LinearLayout viewProgress, LinearLayout viewProgressProcess) {
        this.ivCloseProgress = ivCloseProgress;
        this.progressBar = progressBar;
        this.progressBar1 = progressBar1;
        this.tvCancel = tvCancel;
        this.tvMessage = tvMessage;
        this.tvMessage2 = tvMessage2;
        this.tvMessageProgress = tvMessageProgress;
        this.tvOkDownloadComplete = tvOkDownloadComplete;
        this.tvTitleDownloadComplete = tvTitleDownloadComplete;
        this.tvTitleMessage = tvTitleMessage;
        this.tvTitleMessageProcess = tvTitleMessageProcess;
        this.viewDownloadCompleted = viewDownloadCompleted;
        this.viewProgress = viewProgress;
        this.viewProgressProcess = viewProgressProcess;
    }
}
