package com.dallatix.utilities.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Static helpers over java.io.File paths. Most return the boolean result of the underlying File
 * call instead of throwing.
 */
public class FileUtility {

    /**
     * True for any existing path, whether a file or a directory.
     */
    public static boolean checkIfFileExists(String filePath)
    {
        File file = new File(filePath);
        if (file.exists())
        {
            return true;
        }
        return  false;
    }

    public static boolean checkIfFileExists(File file)
    {
        if (file.exists())
        {
            return true;
        }
        return  false;
    }


    public static void saveFileIntoGallery(Activity activity, String filePath)
    {
        File f = new File(filePath);
        Uri contentUri = Uri.fromFile(f);
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
        activity.sendBroadcast(mediaScanIntent);
    }

    public static void addDirectoryToGallery(Activity activity, String path)
    {
        File f = new File(path);
        // The path must be an existing, readable directory. Otherwise listFiles returns null and
        // the loop below throws NullPointerException.
        File file[] = f.listFiles();
        // Only direct children are sent. A subdirectory is passed on as a single path and is not
        // walked.
        for (int i=0; i < file.length; i++)
        {
            FileUtility.saveFileIntoGallery(activity, file[i].getAbsolutePath());
        }
    }

    /**
     * Returns the path under the public Pictures directory whether or not mkdirs succeeded.
     */
    public static String createNewFolderInGallery(String folderName,boolean isFolderToDeleteFirst)
    {
        // Get the directory for the user's public pictures directory.
        final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),folderName);

        // File.delete() removes only a file or an empty directory. A folder that still has
        // contents stays and is reused below.
        if(isFolderToDeleteFirst  && folder.exists())
            folder.delete();

        if (!folder.exists()) {
            folder.mkdirs();
        }

        return  folder.getPath();
    }

    /**
     * Overwrites dtFile if it exists. Both streams are closed, whether the copy succeeds or
     * throws.
     */
    public static void copyFileFromFolderToFolder(String srFile, String dtFile) throws IOException{
        try (InputStream in = new FileInputStream(srFile);
             OutputStream out = new FileOutputStream(dtFile)) {

            // Copies in 1 KB chunks. A 2500-byte file takes reads of 1024, 1024 and 452 bytes,
            // then read returns -1 and the loop ends.
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0){
                out.write(buf, 0, len);
            }
        }
    }

    /**
     * An empty ".nomedia" file makes the media scanner skip the folder. Returns false when the
     * file already exists, and throws IOException when the folder is missing.
     */
    public static boolean createNomediaFile (String folderPath) throws IOException
    {
        File mydir = new File(folderPath);
        File fileWithinMyDir = new File(mydir, ".nomedia");//it will create nomedia file in your folder.
        return fileWithinMyDir.createNewFile();
    }

    /**
     * Returns false when there is no such file.
     */
    public static boolean removeNomediaFile (String folderPath)
    {
        File mydir = new File(folderPath);
        File fileWithinMyDir = new File(mydir, ".nomedia");
        return fileWithinMyDir.delete();
    }

    /**
     * Also returns true when the path already exists, even if it is a plain file.
     */
    public static boolean createDirectory(String directoryPath)
    {
        boolean res = true;
        File folder = new File(directoryPath);
        if (!folder.exists()) {
            res = folder.mkdirs();
        }
        return res;
    }

    public static boolean removeFile(String filePath)
    {
        File file = new File(filePath);
        return  file.delete();

    }

    public static ArrayList<File> getFilesListFromDir(String folderPath)
    {
        ArrayList<File> filesList = new ArrayList<File>();
        File folder = new File(folderPath);
        // Same precondition as addDirectoryToGallery: listFiles is null for a missing or
        // unreadable directory. Only direct children that are not directories are kept.
        for (final File fileEntry : folder.listFiles()) {
            if (fileEntry.isDirectory()) {
                continue;
            } else {
                filesList.add(fileEntry);
            }
        }
        return  filesList;
    }

    /**
     * Delete the file from its path
     * @param fileToDelete
     * @return true if deleted correctly
     */
    public static boolean deleteFile(String fileToDelete){
        boolean res = false;
        File file = new File(fileToDelete);
        if(file.exists()){
            res = file.delete();
        }
        return res;
    }

    /**
     *
     * @param context Context, cannot be null
     * @param imageToSave Bitmap to save
     * @param directory Existing directory where the image is saved
     * @param filenameInCache Filename of image, es "myImage"; the extension of the format is appended if missing
     * @param format Format of the image (PNG,WEBP,JPEG)
     * @param quality  0-100  0=compress for smallest size   100=compress for max quality
     * @return the saved file
     * @throws IOException
     */
    public static File saveBitmapInDirectory (Context context, Bitmap imageToSave, File directory,
                                      String filenameInCache,
                                      Bitmap.CompressFormat format, int quality) throws IOException {
        if(context == null){
            throw new NullPointerException("Context cannot be null");
        }
        if(imageToSave == null){
            throw new NullPointerException("Bitmap cannot be null");
        }
        if(directory == null){
            throw new NullPointerException("Directory cannot be null");
        }else{
            if(!directory.exists()){
                throw new NullPointerException("Directory doesn't exists");
            }else if( !directory.isDirectory()){
                throw new NullPointerException("Directory must be a directory");
            }
        }
        if(filenameInCache == null){
            throw new NullPointerException("FilenameInCache cannot be null");
        }
        if(format == null){
            throw new NullPointerException("Format cannot be null");
        }
        // Every argument error, including a missing directory or an out-of-range quality, is
        // raised as NullPointerException. Checks run in order, so the first bad argument decides
        // the message.
        if(quality < 0 || quality > 100){
            throw new NullPointerException("Quality must be 0-100");
        }
        File intoFile;
        // The extension is appended only when missing, and the check is case-sensitive.
        // "photo.JPG" with JPEG becomes "photo.JPG.jpg". Any other CompressFormat constant leaves
        // the name unchanged.
        switch (format){
            case PNG:
                if(!filenameInCache.endsWith(".png")){
                    filenameInCache = filenameInCache +".png";
                }
                break;
            case JPEG:
                if(!(filenameInCache.endsWith(".jpeg") || filenameInCache.endsWith(".jpg"))){
                    filenameInCache = filenameInCache +".jpg";
                }
                break;
            case WEBP:
                if(!filenameInCache.endsWith(".webp")){
                    filenameInCache = filenameInCache +".webp";
                }
                break;

        }
        intoFile = new File(directory.getAbsolutePath(),(filenameInCache));

        // Replaces an existing file of the same name.
        try (OutputStream fOut = new FileOutputStream(intoFile)) {
            imageToSave.compress(format, quality, fOut);
            fOut.flush();
        }
        return intoFile;

    }

    /**
     *
     * @param context
     * @param imageToSave
     * @param destinationFile
     * @param format Format of the image (PNG,WEBP,JPEG)
     * @param quality  0-100  0=compress for smallest size   100=compress for max quality
     * @return the saved file
     * @throws IOException
     */
    public static File saveBitmapInDirectory (Context context, Bitmap imageToSave, File destinationFile,
                                      Bitmap.CompressFormat format, int quality) throws IOException {


        // getParentFile() is null for a bare name such as "a.png". That case is rejected with
        // "Directory cannot be null".
        return FileUtility.saveBitmapInDirectory(context, imageToSave, destinationFile.getParentFile(),
                destinationFile.getName(), format, quality);

    }

    /**
     * List directory contents for a directory that matches a specified mask.
     *
     * @param dir
     *            The directory to be searched.
     * @param regex
     *            The mask for files.
     * @return An array of selected files.
     * @throws IllegalArgumentException
     *             if the given file is no directory.
     */
    public static File[] listFilesMatching(File dir, final String regex) {
        if (!dir.isDirectory()) {
            throw new IllegalArgumentException(dir
                    + " is no directory.");
        }
        final Pattern p = Pattern.compile(regex); // careful: could also
        // throw an exception!
        return dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                // matches() needs the whole name to match. "\\.png" does not match "a.png", but
                // ".*\\.png" does.
                return p.matcher(file.getName()).matches();
            }
        });
    }

    /**
     * Return the extension of a file
     * @param file
     * @return
     */
    public static String getFileExt(String file) {
        // Returns the text after the last dot. "a.tar.gz" gives "gz". With no dot, lastIndexOf is
        // -1, so "README" comes back whole. A dot in a folder name counts too: "dir.v2/file" gives
        // "v2/file".
        return file.substring(file.lastIndexOf(".") + 1, file.length());
    }


}
