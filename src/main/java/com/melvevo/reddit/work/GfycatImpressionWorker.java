package com.melvevo.reddit.work;

import J0.b_2;
import J0.l_2;
import J0.m_2;
import J0.v_2;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import api.gfycat.GfycatClient;

public class GfycatImpressionWorker extends Worker {
    public GfycatImpressionWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        // The attempt count starts at 0, so counts 0, 1 and 2 call the client. From the fourth run
        // on, this returns without a network call.
        if (getRunAttemptCount() > 2) {
            return Result.a();
        }

        String androidId = getInputData().getString("androidId");
        String gfyId = getInputData().getString("gfyId");
        ka.a_2.f("Registering impression...");

        Result result;
        try {
            GfycatClient.getInstance().registerImpression(androidId, gfyId);
            result = Result.c();
        } catch (Exception e) {
            result = Result.a();
        }

        return result;
    }

    public static void enqueueImpression(Context context, String androidId, String gfyId) {
        // Nothing is queued for a null context or an empty id, so doWork never runs from here with
        // empty strings.
        if (context == null || TextUtils.isEmpty(androidId) || TextUtils.isEmpty(gfyId)) {
            return;
        }

        b_2 constraints = new b_2.a_2()
                .b(l_2.CONNECTED)
                .a();

        Data inputData = new Data.Builder()
                .putString("androidId", androidId)
                .putString("gfyId", gfyId)
                .build();

        m_2 impressionWorker = new m_2.a_2(GfycatImpressionWorker.class)
                .e(constraints)
                .g(inputData)
                .a("impression_tag")
                .b();
        v_2.h(context).c(impressionWorker);
        ka.a_2.f("Register impression for %s", gfyId);
    }
}
