package com.privabex.utils.j2me;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Reads the game's resource package from the jar: one resource per id, tables as
 * &lt;package&gt;/&lt;id&gt;.dat and images as &lt;package&gt;/&lt;id&gt;.png.
 */
public class PackageReader
{
    private String path;
    private boolean buffered;
    private Hashtable buffer = new Hashtable();

    /**
     * @param path package folder in the jar, e.g. "/pic11"
     * @param buffered keep every resource in memory once read
     */
    public PackageReader(String path, boolean buffered)
    {
        this.path = path;
        this.buffered = buffered;
    }

    /** From now on, keep what is read in memory. */
    public void bufferData()
    {
        buffered = true;
    }

    /** @return the bytes of table resource id */
    public byte[] readFile(int id) throws IOException
    {
        return read(id + ".dat");
    }

    /** @return image resource id */
    public Image createImage(int id) throws IOException
    {
        byte[] data = read(id + ".png");
        return Image.createImage(data, 0, data.length);
    }

    private byte[] read(String name) throws IOException
    {
        byte[] data = (byte[]) buffer.get(name);
        if (data != null) return data;
        InputStream in = getClass().getResourceAsStream(path + "/" + name);
        if (in == null) throw new IOException(path + "/" + name + " not found");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        try {
            for (int n; (n = in.read(chunk)) > 0; ) out.write(chunk, 0, n);
        } finally {
            in.close();
        }
        data = out.toByteArray();
        if (buffered) buffer.put(name, data);
        return data;
    }
}
