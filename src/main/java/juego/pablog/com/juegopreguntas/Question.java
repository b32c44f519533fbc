package juego.pablog.com.juegopreguntas;

/**
 * A quiz question together with its answer, hint, id, category and an answered flag.
 */
public class Question {
    public String text;
    public String answer;
    public int id;
    public String hint;
    public String categoryName;
    public boolean answered;

    /**
     * The answered flag comes first here, unlike the order the fields are declared in.
     */
    public Question(boolean answered, String text, String answer, int id, String hint, String categoryName) {
        this.answered = answered;
        this.text = text;
        this.answer = answer;
        this.id = id;
        this.hint = hint;
        this.categoryName = categoryName;
    }
}
