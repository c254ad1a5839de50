/*
 * Asks the user for an app review and reports the outcome to an IPlayReviews listener. A null
 * activity or listener drops the request silently. Below API 22 it opens the app's Play Store page
 * and reports success at once. Otherwise it first requests review info from the Play In-App Review
 * API and, only if that succeeds, launches the review flow. Each accepted request ends in exactly
 * one reviewSuccess or reviewFail.
 */
package com.zaldenia.sdk;

import android.app.Activity;
import android.os.Build;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.zaldenia.sdk.common.util.IntentTool;
import com.zaldenia.sdk.model.listener.IPlayReviews;

import util.Logger;

public class PlayReviewHelper {

    /**
     * In the older-device branch reviewSuccess runs before this method returns; in the other
     * branches the callback arrives later from a task completion listener.
     */
    public void requestReview(final Activity activity, final IPlayReviews playListener) {
        if (playListener == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        // Older devices are sent to the Play Store page instead of the in-app review flow
        if (Build.VERSION.SDK_INT < 22) {
            // Success here means only that the store page was opened, not that a review was
            // written.
            Logger.log("playReviews success");
            IntentTool.doGooglePlayStoreUrl(activity, activity.getPackageName());
            playListener.reviewSuccess();
            return;
        }
        Logger.log("playReviews");
        final ReviewManager manager = ReviewManagerFactory.create(activity);
        // launchReviewFlow needs the ReviewInfo produced by this task, so the two steps must run
        // in this order.
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                // A successful flow task does not tell whether the user actually submitted a
                // review, so reviewSuccess only means the flow finished.
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(task2 -> {
                    if (task2.isSuccessful()) {
                        if (playListener != null) {
                            Logger.log("playReviews success");
                            playListener.reviewSuccess();
                        }
                    } else {
                        if (playListener != null) {
                            Logger.log("playReviews fail");
                            playListener.reviewFail();
                        }
                    }
                });
            } else {
                // If the review info cannot be fetched, the flow is never launched and failure is
                // reported.
                if (playListener != null) {
                    Logger.log("playReviews fail");
                    playListener.reviewFail();
                }
            }
        });
    }
}
