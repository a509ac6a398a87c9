/*
 * One activity: a long id, start and end dates, an image and a title, all read-only. The dates are
 * plain strings, so checking whether an activity is running means parsing them first.
 */
package cn.cyletra.card.Bean;

public class TdActivity {

    private long activityId;
    private String startDate;
    private String endDate;
    private String image;
    private String title;

    public long getActivityId() {
        return activityId;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
