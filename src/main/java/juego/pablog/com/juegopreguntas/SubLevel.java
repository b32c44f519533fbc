/*
 * Holds one star of a level: its id, titles, and a minimum score that callers assign after
 * construction.
 */
package juego.pablog.com.juegopreguntas;

public class SubLevel {
	public int subLevelId, minScore;
	public String title, subtitle;

	public SubLevel(int subLevelId, String title, String subtitle,
					final int levelsCompleted, final int levelNumber) {
		this.subLevelId = subLevelId;
		this.title = title;
		this.subtitle = subtitle;
	}
}
