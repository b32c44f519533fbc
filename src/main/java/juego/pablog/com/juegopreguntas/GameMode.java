/*
 * Integer codes for the four game modes; screens compare AppConfig.roundCount with them, and saved
 * score rows store them in their mode column.
 */
package juego.pablog.com.juegopreguntas;

/**
 * The game modes kept in AppConfig.roundCount. Normal is timed and has lives, Relajado has lives
 * and the fixed 300-points-per-level thresholds, Aprendizaje counts three plays as its stars, and
 * Verdadero/Falso never checks achievements.
 */
public class GameMode {
    public static final int NORMAL = 1;
    public static final int RELAXED = 2;
    public static final int LEARNING = 3;
    public static final int TRUE_FALSE = 4;
}
