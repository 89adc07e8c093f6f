package com.melvevo.reddit.work.daily;

import J0.b_2;
import J0.d_2;
import J0.p_2;
import J0.v_2;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

public class DailyWorker extends Worker {
    public DailyWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        // Each cleanup catches its own exceptions, so this always returns the same result.
        DailyCleanupJobs job = new DailyCleanupJobs();
        job.runAll();

        return Result.c();
    }

    /**
     * Package-private. Every call uses the fixed name "daily_actions_key" with KEEP rather than
     * one name per call.
     */
    static void schedule(Context context) {
        b_2 constraints = new b_2.a_2()
                .d(true)
                .a();

        p_2 dailyWorker = new p_2.a_2(DailyWorker.class, 24L, TimeUnit.HOURS)
                .e(constraints)
                .a("daily_actions_tag")
                .f(12L, TimeUnit.HOURS)
                .b();

        v_2 workManager = v_2.h(context);
        workManager.e("daily_actions_key", d_2.KEEP, dailyWorker);

        ka.a_2.f("Daily actions Worker scheduled");
    }
}
