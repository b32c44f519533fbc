/*
 * A plain holder for one score row, filled entirely by its constructor. gameId (the sub-level)
 * comes before categoryId (the level), so callers pass the sub-level first.
 */
package juego.pablog.com.juegopreguntas;

/**
 * One row of table "juegos": the points a sub-level (gameId) of a level (categoryId) has gathered
 * in a mode, how many times it was won, and the best single play.
 */
public class ScoreRecord {
    public int id;
    public int gameId;
    public int categoryId;
    public int points;
    public int plays;
    public int mode;
    public int bestScore;

    public ScoreRecord(int id, int gameId, int categoryId, int points, int plays, int mode, int bestScore) {
        this.id = id;
        this.gameId = gameId;
        this.categoryId = categoryId;
        this.points = points;
        this.plays = plays;
        this.mode = mode;
        this.bestScore = bestScore;
    }
}
