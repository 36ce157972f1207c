/*
 * Holds one quiz summary row parsed from JSON by Gson: its ID, code, title, subject, and deployed
 * and valid-till dates. The accessors only read and write the fields. Gson fills them by
 * reflection through the @SerializedName keys, and no value is checked.
 */
package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuizPerformanceReviewModel {

        @SerializedName("QuizID")
        @Expose
        private Integer quizID;
        @SerializedName("QuizCode")
        @Expose
        private String quizCode;
        @SerializedName("QuizTitle")
        @Expose
        private String quizTitle;
        @SerializedName("Subject")
        @Expose
        private String subject;
        /**
         * The "Deployedon" key has a lowercase "on", and Gson matches it exactly, so "DeployedOn"
         * in a payload would not fill this field.
         */
        @SerializedName("Deployedon")
        @Expose
        private String deployedon;
        /**
         * ValidTill is kept as raw text, so comparing it with the current time needs parsing by
         * the caller.
         */
        @SerializedName("ValidTill")
        @Expose
        private String validTill;

        public Integer getQuizID() {
            return quizID;
        }

        public void setQuizID(Integer quizID) {
            this.quizID = quizID;
        }

        public String getQuizCode() {
            return quizCode;
        }

        public void setQuizCode(String quizCode) {
            this.quizCode = quizCode;
        }

        public String getQuizTitle() {
            return quizTitle;
        }

        public void setQuizTitle(String quizTitle) {
            this.quizTitle = quizTitle;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getDeployedon() {
            return deployedon;
        }

        public void setDeployedon(String deployedon) {
            this.deployedon = deployedon;
        }

        public String getValidTill() {
            return validTill;
        }

        public void setValidTill(String validTill) {
            this.validTill = validTill;
        }

}
