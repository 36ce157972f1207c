/*
 * Gson model of one quiz topic, read-only apart from the selection flag that the setter toggles.
 */
package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A practice quiz topic with its question count; Selected is the app's pick state.
 */
public class PracticeQuizTopicModel {
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("TopicID")
    @Expose
    private String topicID;
    @SerializedName("TopicName")
    @Expose
    private String topicName;
    /**
     * Count is an Integer and is null if the key is absent.
     */
    @SerializedName("Count")
    @Expose
    private Integer count;
    /**
     * A primitive boolean, so a topic arrives unselected when the Selected key is missing.
     */
    @SerializedName("Selected")
    @Expose
    private boolean selected;

    public String getMessage() {
        return message;
    }

    public String getTopicID() {
        return topicID;
    }

    public String getTopicName() {
        return topicName;
    }

    public Integer getCount() {
        return count;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
