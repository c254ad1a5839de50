/*
 * Holds one page of points history as a list of entries, each with a title, a score and a time,
 * read through getters.
 */
package com.zaldenia.sdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 积分明细，一页的记录
 */
public class PointsDetailBean implements Serializable {

    /**
     * Stays null, not empty, when never set.
     */
    private List<ScoreListBean> score_list;

    public List<ScoreListBean> getScore_list() {
        return score_list;
    }

    /**
     * 一条积分记录
     */
    public static class ScoreListBean implements Serializable {
        private String title;
        private int score;
        /**
         * The time is kept as the string it arrives as, and nothing here parses it.
         */
        private String time;

        public String getTitle() {
            return title;
        }

        public int getScore() {
            return score;
        }

        public String getTime() {
            return time;
        }
    }
}
