package juego.pablog.com.juegopreguntas;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Achievements are looked up by position as id-1. The ids loaded from resources must therefore run
 * 1..n in list order, or a check reads the wrong entry.
 */
public class Achievements
{
	/**
	 * Shared static list, cleared and refilled by loadAchievements for the current mode.
	 */
	public static final ArrayList<Question> achievements = new ArrayList<Question>();
	
	/**
	 * Checks one achievement by its 1-based id and, if its condition now holds, sets answered and
	 * stores the unlocked flag. The text has the form "MODE:param1[:param2]", for example
	 * "PT:90:3". A missing param throws ArrayIndexOutOfBoundsException and a non-numeric one
	 * throws NumberFormatException.
	 */
	public static boolean checkAndUnlock(int which, Context context)
	{
		Question achievement = achievements.get(which-1);
		String params[] = achievement.text.split(":");
		String mode = params[0];
		System.out.println("CHECKEANDO: "+achievement.text+" - "+mode);
		GameDatabase db = new GameDatabase(context);

		switch (mode)
		{
			//Racha de aciertos consecutivos
			case "AC":
				int required = Integer.parseInt(params[1]);
				// Compares against the live streak. resetStreak sets it back to 0, so the check
				// passes only while the current run is long enough.
				if (required<=readCounter("logros_ac"))
				{
					achievements.get(which-1).answered = true;
					markUnlocked(which);
					ignoreMessage(achievements.get(which-1).categoryName);
					System.out.println("LOGRO SUPERADO "+achievement.text);
					return true;
				}
				break;
			//Porcentaje de aciertos en una tabla, con las 3 estrellas obtenidas
			case "PT":
				required = Integer.parseInt(params[1]);
				int level = Integer.parseInt(params[2]);				
				int ac = readCounter("logros_ac_"+level);
				int rows = readCounter("cant_respuestas_"+level);
				float maxScore =0;
				// The division is integer before the float assignment: 7 hits of 9 gives 700/9 =
				// 77, stored as 77.0. With rows 0 it stays 0, with no division.
				if (rows>0) maxScore=(ac*100)/rows;
				System.out.println("LOGRO SUPPP: "+level+" - "+ac +" - "+rows+" / "+required+" - "+maxScore);
				//Calcula si el usuario tiene 3 estrellas completas
				ScoreRecord score = db.findRecord(1, level, AppConfig.roundCount);
				// Here params[2] is passed straight as a level id. getProgressText treats it as a
				// 1-based position in categories, so the two agree only when ids match positions.
				ScoreRecord score2 = db.findRecord(2, level, AppConfig.roundCount);
				ScoreRecord score3 = db.findRecord(3, level, AppConfig.roundCount);
				// Both the percentage and all three star records are required.
				if (required<=maxScore)
					if (score!=null && score2!=null && score3!=null)
					{
						achievements.get(which-1).answered = true;
						markUnlocked(which);
						ignoreMessage(achievements.get(which-1).categoryName);
						return true;
					}
				break;
			//Total de respuestas acertadas
			case "TR":
				required = Integer.parseInt(params[1]);
				if (readCounter("respuestas_totales")>=required)
				{
					achievements.get(which-1).answered = true;
					ignoreMessage(achievements.get(which-1).categoryName);	
					markUnlocked(which);
					return true;
				}
				break;
			//Zonas seguras 1, 2 y 3 alcanzadas en una tabla
			case "TSE":
				int int_levels = Integer.parseInt(params[1]);
				int v1 = readCounter("sin_errores_"+int_levels+"_"+1);
				int v2 = readCounter("sin_errores_"+int_levels+"_"+2);
				int v3 = readCounter("sin_errores_"+int_levels+"_"+3);
				System.out.println("LOGRO TSE tabla "+int_levels+" - "+v1+" | "+v2+" | "+v3);
				if (v1>0 && v2>0 && v3>0)
				{
					achievements.get(which-1).answered = true;
					markUnlocked(which);
					ignoreMessage(achievements.get(which-1).categoryName);
					System.out.println("LOGRO SUPERADO "+achievement.text);
					return true;
				}
				break;
			//Zonas seguras 1, 2 y 3 alcanzadas en todas las tablas
			case "TSET":
				// With an empty categories list the loop never runs and the achievement unlocks.
				boolean check = true;
				for (int i=0; i<AppConfig.categories.size(); i++)
				{
					v1 = readCounter("sin_errores_"+AppConfig.categories.get(i).levelId+"_"+1);
					v2 = readCounter("sin_errores_"+AppConfig.categories.get(i).levelId+"_"+2);
					v3 = readCounter("sin_errores_"+AppConfig.categories.get(i).levelId+"_"+3);
					if (v1==0 || v2==0 || v3==0)
						check = false;
				}	
				if (check)
				{
					achievements.get(which-1).answered = true;
					markUnlocked(which);
					ignoreMessage(achievements.get(which-1).categoryName);
					System.out.println("LOGRO SUPERADO "+achievement.text);
					return true;
				}				
				break;
			//3 estrellas en todas las tablas
			case "TTLT":
				// As with TSET, an empty categories list unlocks this achievement.
				check = true;
				for (int i=0; i<AppConfig.categories.size(); i++)
				{
					score = db.findRecord(1, AppConfig.categories.get(i).levelId, AppConfig.roundCount);
					score2 = db.findRecord(2, AppConfig.categories.get(i).levelId, AppConfig.roundCount);
					score3 = db.findRecord(3, AppConfig.categories.get(i).levelId, AppConfig.roundCount);
					if (score==null || score2==null || score3==null)
						check = false;
				}
				if (check)
				{
					achievements.get(which-1).answered = true;
					markUnlocked(which);
					ignoreMessage(achievements.get(which-1).categoryName);
					System.out.println("LOGRO SUPERADO "+achievement.text);
					return true;
				}
				break;
			default:
				break;
		}		
		return false;
	}
	
	public static void ignoreMessage(String message)
	{
	}
	
	/**
	 * getIdentifier returns 0 when no drawable "logro<id>" exists.
	 */
	public static int getIconResId(int achievementId, Context context)
	{		
		String name = "logro"+achievementId;
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());		
	}	
	/**
	 * Returns false while the list is empty. Otherwise which must be 1..size. The flag key is text
	 * plus "_" plus the mode, so two achievements with identical text share one flag.
	 */
	public static boolean isUnlocked(int which)
	{
		int index = which-1;
		if (achievements.size()==0) return false;
		Question question = achievements.get(index);
		boolean superado = AppConfig.preferences.getBoolean(question.text+"_"+AppConfig.roundCount, false);
		System.out.println("LOGRO ANTES SUPERADO: "+question.text+" - "+(superado?"Si":"No"));
		return superado;
	}	

	/**
	 * Only achievements not yet flagged are checked. checkAndUnlock flags each one it passes, so
	 * an achievement is returned by at most one call.
	 */
	public static ArrayList<Question> getNewlyUnlocked(Context context)
	{
		ArrayList<Question> newlyUnlocked = new ArrayList<Question>();
		//Para cada logro se chequea si fue recien logrado. Si es asi, se agrega a la lista devuelta al caller
		for (int i=0; i<achievements.size(); i++)
		{
			if (!isUnlocked(achievements.get(i).id))
					if (checkAndUnlock(achievements.get(i).id, context))
					{
						newlyUnlocked.add(achievements.get(i));
					}
		}
		return newlyUnlocked;
	}
	
	/**
	 * Returns "percent@message", for example "40@...". The percent is not clamped, and remaining
	 * counts go negative once the target is exceeded. An unknown mode gives "0@".
	 */
	public static String getProgressText(int which, Context context)
	{
		Question achievement = achievements.get(which-1);
		String params[] = achievement.text.split(":");
		String mode = params[0];
		System.out.println("CHECKEANDO: "+achievement.text+" - "+mode);
		GameDatabase db = new GameDatabase(context);
		int percent = 0;
		ArrayList<String> list;
		int missing;
		String messageResId = "";
		String levelMissing = "";
		ScoreRecord score, score2, score3;
		switch (mode)
		{
			//Racha de aciertos consecutivos
			case "AC":				
				int required = Integer.parseInt(params[1]);
				int ac = readCounter("logros_ac");
				// Integer division runs before the round: with required 7 and 3 hits, 300/7 = 42.
				// required must be non-zero.
				percent = Math.round((ac*100)/required);
				messageResId = context.getString(R.string.logros_falta_consecutivos).replace("[cantidad]", ""+(required-ac));
				break;
			//Porcentaje de aciertos en una tabla, con las 3 estrellas obtenidas
			case "PT":
				required = Integer.parseInt(params[1]);
				int level = Integer.parseInt(params[2]);				
				ac = readCounter("logros_ac_"+level);
				System.out.println("LOGRO SUPP DE "+level+" = "+ac);
				int rows = readCounter("cant_respuestas_"+level);
				float currentScore =0;
				if (rows>0) currentScore=(ac*100)/rows;
				//Calcula si el usuario tiene 3 estrellas completas
				score = db.findRecord(1, AppConfig.categories.get(level-1).levelId, AppConfig.roundCount);
				score2 = db.findRecord(2, AppConfig.categories.get(level-1).levelId, AppConfig.roundCount);
				score3 = db.findRecord(3, AppConfig.categories.get(level-1).levelId, AppConfig.roundCount);	
				// Accuracy alone is weighted to 80%: a 90% rate with required 90 gives 72, then
				// round(7200/90) = 80.
				currentScore = 0.8f*currentScore;
				percent = Math.round( (currentScore*100)/required );
				// Later assignments overwrite earlier ones, so the message names the lowest
				// missing star.
				if (score3==null)
					messageResId= context.getString(R.string.logros_falta_pt_3);
				if (score2==null)
					messageResId= context.getString(R.string.logros_falta_pt_23);
				if (score==null)
					messageResId= context.getString(R.string.logros_falta_pt_todos);
				
				// Caps apply in order 75, 50, 25, so the tightest applies. For example, star 2
				// missing with 80 ends at 50.
				if (score3==null && percent>75)
					percent=75;
				if (score2==null && percent>50)
					percent=50;
				if (score==null && percent>25)
					percent=25;
				break;
			//Total de respuestas acertadas
			case "TR":
				required = Integer.parseInt(params[1]);
				ac = readCounter("respuestas_totales");
				percent = (ac*100)/required;
				messageResId = context.getString(R.string.logros_falta_aciertos).replace("[cantidad]", ""+(required-ac));
				break;
			//Zonas seguras 1, 2 y 3 alcanzadas en una tabla
			case "TSE":
				int int_levels = Integer.parseInt(params[1]);
				int v1 = readCounter("sin_errores_"+int_levels+"_"+1);
				int v2 = readCounter("sin_errores_"+int_levels+"_"+2);
				int v3 = readCounter("sin_errores_"+int_levels+"_"+3);
				// Later checks overwrite earlier ones, so the final message covers every missing
				// zone: one, a pair, or all three.
				if (v1==0)
					messageResId= context.getString(R.string.logros_falta_ts_1).replace("[nivel]","1");
				if (v2==0)
					messageResId= context.getString(R.string.logros_falta_ts_1).replace("[nivel]","2");
				if (v3==0)
					messageResId= context.getString(R.string.logros_falta_ts_1).replace("[nivel]","3");
				if (v3==0 && v2==0)
					messageResId= context.getString(R.string.logros_falta_ts_2).replace("[nivel1]","2").replace("[nivel2]", "3");
				if (v3==0 && v1==0)
					messageResId= context.getString(R.string.logros_falta_ts_2).replace("[nivel1]","1").replace("[nivel2]", "3");
				if (v2==0 && v1==0)
					messageResId= context.getString(R.string.logros_falta_ts_2).replace("[nivel1]","1").replace("[nivel2]", "2");
				if (v1==0 && v2==0 && v3 == 0)
					messageResId= context.getString(R.string.logros_falta_ts_3);
				
				percent = 0;
				// With zone 1 missing the percent is 0. With zone 1 done and zone 2 missing it is
				// 30. With zones 1 and 2 done and zone 3 missing it is 60.
				int zonePercent = v3<=0 ? 60 : 0;
				if (v2<=0) zonePercent = 30;
				if (v1>0) percent = zonePercent;
				break;
			case "TSET":
				list = new ArrayList<String>();	
				missing = 0;
				for (int i=0; i<AppConfig.categories.size(); i++)
				{
					v1 = readCounter("sin_errores_"+AppConfig.categories.get(i).levelId+"_"+1);
					v2 = readCounter("sin_errores_"+AppConfig.categories.get(i).levelId+"_"+2);
					v3 = readCounter("sin_errores_"+AppConfig.categories.get(i).levelId+"_"+3);
					if (v1==0 || v2==0 || v3==0)
					{
						missing++;
						list.add(AppConfig.categories.get(i).title);
					}						
				}		
				levelMissing = TextUtils.join(", ", list);				
				messageResId = context.getString(R.string.logros_falta_tst).replace("[tablas]",levelMissing);
				// Needs at least one category, since it divides by the count. With 10 tables and 3
				// missing, 700/10 = 70.
				percent = Math.round((((AppConfig.categories.size()-missing)*100)/AppConfig.categories.size()));
				break;
			case "TTLT":
				list = new ArrayList<String>();	
				missing = 0;
				for (int i=0; i<AppConfig.categories.size(); i++)
				{
					score = db.findRecord(1, AppConfig.categories.get(i).levelId, AppConfig.roundCount);
					score2 = db.findRecord(2, AppConfig.categories.get(i).levelId, AppConfig.roundCount);
					score3 = db.findRecord(3, AppConfig.categories.get(i).levelId, AppConfig.roundCount);
					if (score==null || score2==null || score3==null)
					{
						missing++;
						list.add(AppConfig.categories.get(i).title);
					}						
				}	
				levelMissing = TextUtils.join(", ", list);				
				messageResId = context.getString(R.string.logros_falta_ttlt).replace("[tablas]",levelMissing);
				percent = Math.round((((AppConfig.categories.size()-missing)*100)/AppConfig.categories.size()));
				break;
			default:
				break;
		}		
		return percent+"@"+messageResId;
	}
	/*Para un logro del tipo PT. Incrementa en uno la cantidad de aciertos guardada para la tabla indicada*/
	public static void incrementStreakFor(int row)
	{
		// Key per table, for example "logros_ac_3". It is read by the PT check together with
		// "cant_respuestas_<table>".
		int value = 1+readCounter("logros_ac_"+row);
		writeCounter("logros_ac_"+row, value);
		System.out.println("LOGRO SUPP AC ACTUALES del "+row+":"+value);
	}
	
	/**
	 * Resets only the global streak. The per-table "logros_ac_<n>" counters are not touched.
	 */
	public static void resetStreak()
	{
		writeCounter("logros_ac", 0);
	}
	
	/*
	 * Incrementa la cantidad de veces que el jugador completo sin errores una zona segura.
	 * @param level El nivel del juego
	 * @param zone La zona segura 1-2 o 3
	 * @param context
	 */
	public static void incrementPerfectCount(int level, int zone, Context context)
	{		
		int value = 1 + readCounter("sin_errores_"+level+"_"+zone);
		writeCounter("sin_errores_"+level+"_"+zone, value);
	}
	
	public static void incrementTotalAnswers()
	{
		writeCounter("respuestas_totales", 1+readCounter("respuestas_totales"));
	}
	/**
	 * Incrementa la cantidad de respuestas totales de un nivel (incluyendo aciertos y errores)
	 * que se respondieron.
	 * USADO SOLO PARA LOS LOGROS DEL TIPO "PT"
	 */
	public static void incrementAnswerCount(Context context, int which)
	{
		int value = 1+readCounter("cant_respuestas_"+which);
		writeCounter("cant_respuestas_"+which, value);
	}
	/**
	 * Lee el "valor" de un logro. Asi como por ejemplo, el mapeo de aciertos consecutivos se almacena bajo el
	 * KEY "logros_ac", aqui se devuelve ese valor
	 * @param achievementName - Proporciona el codigo de mapeo para el logro. Ejemplos: "logros_ac", "logros_ac_3", "respuestas_totales" o "sin_errores_2_3" 
	 * @return El valor actual del logro o numero de veces que se realizo la accion
	 */
	public static int readCounter(String achievementName)
	{
		/*Cada modo de juego tiene sus propios valores de logros. Esto se hace agregando el modo
		 * al final de todos los KEY que tengan relacion con los logros
		 */
		return 	AppConfig.preferences.getInt(achievementName+"_"+AppConfig.roundCount, 0);
	}
	/**
	 * Escribe el mapeo de un logro. Se encarga de almacenar el "valor" asociado a un logro.
	 * @param achievementName - Nombre del logro. Ejemplos: "logros_ac", "logros_ac_3", "respuestas_totales" o "sin_errores_2_3"
	 * @param value - Valor que se asignara como mapeo del logro
	 */
	public static void writeCounter(String achievementName, int value)
	{
		// Every counter is suffixed with the mode, so "logros_ac" in mode 2 is stored as
		// "logros_ac_2". A missing key reads as 0.
		String id = achievementName+"_"+AppConfig.roundCount;
		SharedPreferences sp = AppConfig.preferences;
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(id, value);
		// commit() writes synchronously, so a following readCounter sees the new value.
		editor.commit();
		editor.apply();
	}
	
	public static void incrementStreak(Context context)
	{
		int value = 1+readCounter("logros_ac");
		writeCounter("logros_ac", value);
		System.out.println("AC ACTUALES:"+value);
	}
	
	public static void markUnlocked(int which)
	{
		String achievement = achievements.get(which-1).text;
		// Same key format that isUnlocked reads.
		String id = achievement+"_"+AppConfig.roundCount;
		SharedPreferences sp = AppConfig.preferences;
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(id, true);
		editor.commit();
		editor.apply();
	}
	
	public static void loadAchievements(Context context)
	{
		// Returns before clear(), so the list loaded for a previous mode stays in place.
		if (AppConfig.roundCount == GameMode.TRUE_FALSE) return;
		
    	achievements.clear();
    	
    	// Five parallel arrays per mode, all indexed by i up to the id array's length. A missing
    	// array gives identifier 0, and getStringArray then throws Resources.NotFoundException.
    	int id_achievements = context.getResources().getIdentifier("logros_id_modo_"+AppConfig.roundCount, "array", context.getPackageName());
    	int achievements_functions = context.getResources().getIdentifier("logros_func_modo_"+AppConfig.roundCount, "array", context.getPackageName());
    	int title_achievements = context.getResources().getIdentifier("logros_titulos_modo_"+AppConfig.roundCount, "array",context.getPackageName());	
    	int names_achievements = context.getResources().getIdentifier("logros_nombres_modo_"+AppConfig.roundCount, "array",context.getPackageName());
    	int gps_achievements = context.getResources().getIdentifier("logros_gps_modo_"+AppConfig.roundCount, "array",context.getPackageName());
    	String achievementFunctions[] = context.getResources().getStringArray(achievements_functions);
    	String idAchievements[] = context.getResources().getStringArray(id_achievements);
    	String titleAchievements[] = context.getResources().getStringArray(title_achievements);
    	String namesAchievements[] = context.getResources().getStringArray(names_achievements);
    	String gpsAchievements[] = context.getResources().getStringArray(gps_achievements);
    	
    	for (int i=0; i<idAchievements.length; i++)
    	{    	
    		// The parsed id is what isUnlocked and checkAndUnlock receive.
    		// It must equal i+1.
    		Question achv = new Question(false, achievementFunctions[i], titleAchievements[i], Integer.parseInt(idAchievements[i]), namesAchievements[i], gpsAchievements[i]);
    		achievements.add(achv);
    	}
    	// Restores answered from the stored flags so the list reflects earlier unlocks in this
    	// mode.
    	for (int i=0; i<achievements.size(); i++)
    	{
    		boolean logrado = isUnlocked(achievements.get(i).id);
    		achievements.get(i).answered = logrado;
    		if (logrado)
    			System.out.println("LOGRO YA SUPERADO "+achievements.get(i).text);
    		else
    			System.out.println("LOGRO NO SUPERADO "+achievements.get(i).text);
    	}
    
	}
}
