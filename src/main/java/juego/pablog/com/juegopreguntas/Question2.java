/*
 * Holds one question of a game as plain public fields. The constructor fills them all except
 * points and userAnswer, which start at 0 and null. The answers list is kept as the same list
 * passed in.
 */
package juego.pablog.com.juegopreguntas;

import java.util.ArrayList;

/**
 * A question of a game: its text, the shuffled answers and the right one, its state (0 not
 * answered, 1 right, 2 wrong), the points it earned, what the player typed and its time in
 * seconds.
 */
public class Question2 {
    public int id;
    public String text;
    public ArrayList<String> answers;
    public String correctAnswer;
    public int status;
    public int points;
    public String userAnswer;
    public int timeLimit;

    public Question2(int id, String text, ArrayList<String> answers, String correctAnswer, int status, int timeLimit) {
        this.id = id;
        this.text = text;
        this.answers = answers;
        this.correctAnswer = correctAnswer;
        this.status = status;
        this.timeLimit = timeLimit;
    }
}
