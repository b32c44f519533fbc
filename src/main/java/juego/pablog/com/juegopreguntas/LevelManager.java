/*
 * Builds the level list in AppConfig.categories from string-array resources and decides which
 * levels and star sub-levels the player may open. loadLevels reads level ids, titles and minimum
 * scores, then per-level sub-level arrays found by resource name. isLevelUnlocked reads the three
 * star records of the previous level from GameDatabase for the current AppConfig.roundCount.
 * isSubLevelUnlocked first calls it, then checks earlier stars of the same level. loadLevels must
 * run first, because findLevel and both unlock checks read AppConfig.categories and the loaded
 * minimum scores.
 */
package juego.pablog.com.juegopreguntas;

import android.content.Context;

import java.util.ArrayList;

/*Cada nivel contiene subniveles: las 3 estrellas del nivel, cada una con su propio puntaje.
 */
public class LevelManager 
{
	private Context context;
	
	public LevelManager(Context context)
	{
		this.context = context;
	}
	/**
	 * Busca un nivel por su ID.
	 * @param levelId El ID del nivel que se desea buscar
	 * @return El nivel buscado. Si no existe, retorna null;
	 */
	public static Level findLevel(int levelId)
	{		
		// Linear search that returns the first match; an empty or unloaded list yields null.
		for (int i=0; i<AppConfig.categories.size(); i++)
			if (AppConfig.categories.get(i).levelId == levelId)
				return AppConfig.categories.get(i);
		return null;
	}

	public static boolean isLevelUnlocked(int param, Context context)
	{
		GameDatabase db = new GameDatabase(context);
		// Level 1 is always open.
		if (param==1)
			return true;
		Level level = findLevel(param);
		// The previous level is taken as id param-1, so level ids are expected to be consecutive
		// integers.
		ScoreRecord s1 = db.findRecord(1, param-1, AppConfig.roundCount);
		ScoreRecord s2 = db.findRecord(2, param-1, AppConfig.roundCount);
		ScoreRecord s3 = db.findRecord(3, param-1, AppConfig.roundCount);		
		db.close();
		System.out.println("IS1:"+(s1!=null?s1.points:"")+" - IS2:"+(s2!=null?s2.points:"")+" - IS3:"+(s3!=null?s3.points:""));
		/*Se necesitan las 3 estrellas del nivel anterior*/
		if (AppConfig.roundCount == GameMode.RELAXED)
		{
			// RELAXED needs each star of the previous level to reach 300 times this level's id,
			// e.g. level 3 needs at least 900 on each of level 2's stars. Other modes need the
			// three stars' sum to exceed level.minScore strictly, and param must be a loaded level
			// id or level is null.
			return s1!=null && s2!=null && s3!=null && s1.points>=300*param && s2.points>=300*param && s3.points>=300*param ;
		}
		else
			return s1!=null && s2!=null && s3!=null  &&  (s1.points + s2.points + s3.points) > level.minScore;		
	}
	public static boolean isSubLevelUnlocked(int param, int param2, Context context)
	{
		GameDatabase db = new GameDatabase(context);
		boolean unlocked = isLevelUnlocked(param2, context);
		// Sub-levels of level 10 are open whatever isLevelUnlocked returned.
		if (param2==10)
			return true;
		if (!unlocked)
			return false;
		// The first star opens as soon as its level does.
		if (param==1)
			return true;
		Level level = findLevel(param2);
		boolean minScore_1 = false;
		boolean minScore_2 = false;
		// Star 2 needs star 1 of the same level: in RELAXED at least 300×levelId points (600 for
		// level 2), otherwise at least the second sub-level's minScore.
		if (param==2)
		{
			ScoreRecord s1 = db.findRecord(1, param2, AppConfig.roundCount);
			if (AppConfig.roundCount == GameMode.RELAXED)
			{
				if (s1!=null && s1.points >= 300*param2)
					minScore_1 = true;
			}
			else
				if (s1!=null && s1.points >= level.subLevels.get(1).minScore)
					minScore_1 = true;
		}
		// Star 3 needs stars 1 and 2: each at least 300×levelId in RELAXED, otherwise their sum at
		// least the third sub-level's minScore.
		if (param==3)
		{		
			ScoreRecord s1 = db.findRecord(1, param2, AppConfig.roundCount);			
			ScoreRecord s2 = db.findRecord(2, param2, AppConfig.roundCount);
			if (AppConfig.roundCount == GameMode.RELAXED)
			{
				if (s1!=null && s2!=null && s1.points >= 300*param2
						&& s2.points >= 300*param2)
					minScore_2 = true;
			}
			else
				if (s1!=null && s2!=null &&
						(s1.points + s2.points) >= level.subLevels.get(2).minScore)
					minScore_2 = true;
		}
		db.close();
		// Any param other than 2 or 3 that gets here returns false.
		return minScore_1||minScore_2;
	}
	public void loadLevels()
	{
		// Cleared first so repeated calls do not append duplicate levels.
		AppConfig.categories.clear();
		String levelTitles[] = context.getResources().getStringArray(R.array.niveles_titulos);
		String levelIDs[] = context.getResources().getStringArray(R.array.niveles_id);
		String levelMinScore[] = context.getResources().getStringArray(R.array.niveles_nim_score);
		for (int i=0; i<levelIDs.length; i++)
		{
			String id = levelIDs[i];
			int subcategory_titles = context.getResources().getIdentifier("subniveles_titulos_"+levelIDs[i], "array", context.getPackageName());
			ArrayList<SubLevel> subLevels = new ArrayList<>();
			// getIdentifier returns 0 when no such array exists, leaving the level with an empty
			// sub-level list.
			if (subcategory_titles > 0)
			{
				int subcategory_subtitles = context.getResources().getIdentifier("subniveles_subtitulos_"+levelIDs[i], "array", context.getPackageName());
				int subcategory_id = context.getResources().getIdentifier("subniveles_id_"+levelIDs[i], "array", context.getPackageName());
				int subcategory_minscore = context.getResources().getIdentifier("subniveles_"+levelIDs[i]+"_min_score", "array", context.getPackageName());
				String subnivelesTitulos[] = context.getResources().getStringArray(subcategory_titles);
				String subnivelesSubtitulos[] = context.getResources().getStringArray(subcategory_subtitles);
				String subnivelesIDs[] = context.getResources().getStringArray(subcategory_id);
				String subMinScore[] = context.getResources().getStringArray(subcategory_minscore);
				// The title, subtitle and min-score arrays are indexed by j, so each must be at
				// least as long as the id array.
				for (int j=0; j<subnivelesIDs.length; j++)
				{
					SubLevel subLevel = new SubLevel(Integer.parseInt(subnivelesIDs[j]), subnivelesTitulos[j], subnivelesSubtitulos[j], 0, 0);
					if (AppConfig.roundCount == GameMode.RELAXED)
					{
						subLevel.minScore = Integer.parseInt(subMinScore[j]);
					}
					else
					{
						subLevel.minScore = Integer.parseInt(subMinScore[j]);
					}
					subLevels.add(subLevel);
				}
			}
			int levels_extra = 0;
			Level level = new Level(Integer.parseInt(levelIDs[i]),
					levelTitles[i], "", 0, levels_extra, subLevels);
			if (AppConfig.roundCount == GameMode.RELAXED)
			{
				level.minScore = Integer.parseInt(levelMinScore[i]);
			}
			else
			{
				level.minScore = Integer.parseInt(levelMinScore[i]);
			}
			// This key has no mode suffix, so the flag applies in every game mode.
			int hackUnlocked = AppConfig.preferences.getInt("NIVEL_"+id+"_HACK", 0);

			if (hackUnlocked==1)
			{
				level.hackUnlocked = true;
			}

			AppConfig.categories.add(level);

		}
	}
}
