package mivemex.innova.com.teacher_reg.model;

/**
 * One question of an online assignment being written; built by the app, not parsed from JSON.
 */
public class OnlineAssignmentQuestionsModel {
    private String question;

    public OnlineAssignmentQuestionsModel() {
    }

    public OnlineAssignmentQuestionsModel(String question) {
        this.question = question;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
