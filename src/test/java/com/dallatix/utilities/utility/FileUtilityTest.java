/*
 * Checks FileUtility against a temporary folder. The first test copies a 2500-byte file whole,
 * makes and removes the .nomedia file exactly once, and lists a folder without its subfolder. It
 * then removes the copied file, after which a second delete of it reports false. The second test
 * saves a bitmap under a bare name or a given File, adds the format's extension only when it is
 * missing, and matches file names by regex. It also reads a name's extension.
 */
package com.dallatix.utilities.utility;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUtilityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A copy over several chunks is whole; listing skips folders; nomedia is made once. */
    @Test
    public void copiesListsCreatesAndRemovesFiles() throws IOException {
        // The last byte is non-zero, so a copy that fills its tail with zeros instead of copying
        // it fails the comparison.
        byte[] data = new byte[2500];
        data[2499] = 7;
        File source = folder.newFile("a.bin");
        Files.write(source.toPath(), data);
        String dir = folder.getRoot() + "/copie";
        assertTrue(FileUtility.createDirectory(dir));
        // The empty subfolder gives the listing a folder it has to skip.
        FileUtility.createDirectory(dir + "/vuota");
        FileUtility.copyFileFromFolderToFolder(source.getPath(), dir + "/b.bin");
        assertArrayEquals(data, Files.readAllBytes(new File(dir, "b.bin").toPath()));
        // The first call creates the file and the second reports false because the file already
        // exists.
        assertTrue(FileUtility.createNomediaFile(dir));
        assertFalse(FileUtility.createNomediaFile(dir));
        // The two entries are b.bin and .nomedia; the vuota folder is not counted.
        assertEquals(2, FileUtility.getFilesListFromDir(dir).size());
        assertTrue(FileUtility.removeNomediaFile(dir));
        assertFalse(FileUtility.removeNomediaFile(dir));
        assertTrue(FileUtility.removeFile(dir + "/b.bin"));
        // The file is already gone, so deleting it again reports false.
        assertFalse(FileUtility.deleteFile(dir + "/b.bin"));
    }

    /** A saved bitmap's name gets its format's extension when missing; names match by regex. */
    @Test
    public void savedBitmapsGetTheirFormatsExtension() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap image = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        File dir = folder.getRoot();
        // PNG adds .png and JPEG adds .jpg. A name that already ends in .jpeg is kept as it is.
        assertEquals("foto.png", FileUtility.saveBitmapInDirectory(context, image, dir, "foto", CompressFormat.PNG, 100).getName());
        assertEquals("foto.jpg", FileUtility.saveBitmapInDirectory(context, image, dir, "foto", CompressFormat.JPEG, 80).getName());
        assertEquals("mappa.jpeg", FileUtility.saveBitmapInDirectory(context, image, dir, "mappa.jpeg", CompressFormat.JPEG, 80).getName());
        File saved = FileUtility.saveBitmapInDirectory(context, image, new File(dir, "logo.png"), CompressFormat.PNG, 100);
        assertEquals("logo.png", saved.getName());
        assertEquals(4, BitmapFactory.decodeFile(saved.getPath()).getWidth());
        // The regex matches foto.png and logo.png among the four saved files.
        assertEquals(2, FileUtility.listFilesMatching(dir, ".*\\.png").length);
        // The text after the last dot comes back; a name with no dot comes back whole.
        assertEquals("gz", FileUtility.getFileExt("mappe.tar.gz"));
        assertEquals("README", FileUtility.getFileExt("README"));
    }
}
