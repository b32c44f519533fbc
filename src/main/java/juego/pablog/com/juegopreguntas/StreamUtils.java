/*
 * Reads a whole InputStream as text in the platform default charset, line by line, and closes the
 * stream in every case. A read error is printed and the text read up to that point is returned, so
 * callers get partial text instead of an exception.
 */
package juego.pablog.com.juegopreguntas;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Lee todo el contenido de un stream como texto, línea a línea, y lo cierra.
 */
public class StreamUtils {

    public static String readStream(InputStream inputStream) {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        try {
            while ((line = bufferedReader.readLine()) != null) {
                // Every line gets '\n' appended, so the result ends with a newline even when the
                // input does not.
                stringBuilder.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return stringBuilder.toString();
    }
}
