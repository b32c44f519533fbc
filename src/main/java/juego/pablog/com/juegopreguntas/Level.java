/*
 * Holds one level's identifier, title, sub-level stars, minimum score and hack-unlock flag.
 */
package juego.pablog.com.juegopreguntas;

import java.util.ArrayList;

public class Level 
{
	public String title, subtitle;
	public int levelId, minScore;
	public ArrayList<SubLevel> subLevels;
	public boolean hackUnlocked = false;
	
	/**
	 * minScore is not taken from these arguments; loadLevels assigns it afterwards.
	 */
	public Level(int levelId, String title, String subtitle, int levelsUnlocked, int minScore, ArrayList<SubLevel> subLevels)
	{
		this.levelId = levelId;
		this.title=title;
		this.subtitle=subtitle;
		this.subLevels = subLevels;
	}
}
