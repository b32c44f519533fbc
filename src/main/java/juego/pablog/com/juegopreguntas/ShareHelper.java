package juego.pablog.com.juegopreguntas;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

public class ShareHelper
{
	public static void shareResult(String shareBody, String shareSubject, Context context)
	{
	    // An empty VM policy replaces any earlier one, turning off StrictMode VM checks such as
	    // file URI exposure.
	    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
	    StrictMode.setVmPolicy(builder.build());

        File imagePath = new File(context.getFilesDir(), "images");
        // This images/star_on.png URI is only used for the permission grants and the log line
        // below.
        Uri uri = FileProvider.getUriForFile(context,
                "com.example.juegopreguntas.fileprovider", new File(imagePath, "star_on.png"));

		Bitmap iconPixmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icono);

		try
		{
			// insertImage returns null on failure, and Uri.parse(null) then throws the
			// NullPointerException that is swallowed here.
			String path =  MediaStore.Images.Media.insertImage(context.getContentResolver(),
		    		iconPixmap, null, null);
			Uri.parse(path);
		} catch (NullPointerException ex)
		{}
		System.out.println("PATH:"+imagePath + " - "+uri.getPath());
		Intent intent = new Intent();
		// The intent has no action set; every activity it resolves to gets read and write access
		// to the star_on.png URI.
		List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo resolveInfo : resInfoList) {
		    String packageName = resolveInfo.activityInfo.packageName;
		    context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		
        OutputStream fos = null;
        String iconPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+"/icono.png";
        File image = new File(iconPath);
        // The icon is written only when the file is absent, so an existing icono.png is reused as
        // is.
        if (!image.exists())
        {
        	try {
	        	fos = new FileOutputStream(image);
	        	iconPixmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
	        	fos.flush();
	        	fos.close();
			} catch (Exception e) {
			    e.printStackTrace();
			}
        }

        String map;
        map = image.getPath();
        Uri bmpUri = Uri.parse("file://" + map);
        Uri imageUri;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority string must match the FileProvider declared for the app, or
            // getUriForFile throws.
            imageUri = FileProvider.getUriForFile(context,
                    "com.example.juegopreguntas.fileprovider", image);
        } else {
            imageUri = Uri.parse("file://" + map);
        }
		
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		// NEW_TASK lets the chooser start from a non-activity context.
		sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
		sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// A wildcard type lets apps accepting any content type appear in the chooser.
		sendIntent.setType("*/*");
		context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.app_name)));
	}

}
