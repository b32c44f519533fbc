package juego.pablog.com.juegopreguntas;

/**
 * A quiz question together with its answer, hint, points, category and an answered flag.
 */
public class Question {
    public String text;
    public String answer;
    public int points;
    public String hint;
    public String categoryName;
    public boolean answered;

    /**
     * The answered flag comes first here, unlike the order the fields are declared in.
     */
    public Question(boolean answered, String text, String answer, int points, String hint, String categoryName) {
        this.answered = answered;
        this.text = text;
        this.answer = answer;
        this.points = points;
        this.hint = hint;
        this.categoryName = categoryName;
    }
}
