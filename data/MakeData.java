import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Makes the game package /pic11 from the readable tables in data/*.txt:
 *   java data/MakeData.java data src/main/resources/pic11
 * Every *.txt file is read in name order. Lines (# starts a comment):
 *   table ID KIND [same]   rows follow, one a line, numbers split by blanks; "-" is an empty row,
 *                          "*N row" repeats a row N times. KIND: byte, char, short (2-D, as
 *                          GameBuffer reads them), byte1, char1, short1, int1 (1-D: all numbers
 *                          of the lines that follow), string (one a line, "-" empty), raw (bytes).
 *   image ID[-ID] W H RRGGBB   a blank placeholder PNG of one colour
 */
public class MakeData {
    static File out;

    public static void main(String[] args) throws Exception {
        out = new File(args[1]);
        out.mkdirs();
        File[] files = new File(args[0]).listFiles((d, n) -> n.endsWith(".txt"));
        java.util.Arrays.sort(files);
        for (File f : files) read(Files.readAllLines(f.toPath(), StandardCharsets.UTF_8));
    }

    static void read(List<String> lines) throws Exception {
        String[] head = null;
        List<String> body = new ArrayList<>();
        for (String raw : lines) {
            String line = raw.trim();
            if (line.startsWith("#") || line.isEmpty()) continue;
            String[] w = line.split("\\s+");
            if (w[0].equals("table") || w[0].equals("image")) {
                if (head != null) table(head, body);
                head = null;
                body.clear();
                if (w[0].equals("image")) image(w); else head = w;
            } else {
                body.add(line);
            }
        }
        if (head != null) table(head, body);
    }

    static void image(String[] w) throws Exception {
        String[] ids = w[1].split("-");
        int from = Integer.parseInt(ids[0]), to = Integer.parseInt(ids[ids.length - 1]);
        BufferedImage img = new BufferedImage(Integer.parseInt(w[2]), Integer.parseInt(w[3]), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Integer.parseInt(w[4], 16)));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        for (int id = from; id <= to; id++) ImageIO.write(img, "png", new File(out, id + ".png"));
    }

    static List<int[]> rows(List<String> body) {
        List<int[]> rows = new ArrayList<>();
        for (String line : body) {
            int times = 1;
            if (line.startsWith("*")) {
                String[] w = line.split("\\s+", 2);
                times = Integer.parseInt(w[0].substring(1));
                line = w.length > 1 ? w[1] : "-";
            }
            String[] w = line.equals("-") ? new String[0] : line.split("\\s+");
            int[] row = new int[w.length];
            for (int i = 0; i < w.length; i++) row[i] = Integer.parseInt(w[i]);
            for (int t = 0; t < times; t++) rows.add(row);
        }
        return rows;
    }

    static void table(String[] head, List<String> body) throws Exception {
        String kind = head[2];
        boolean same = head.length > 3 && head[3].equals("same");
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if (kind.equals("string")) {
            List<String> strings = new ArrayList<>();
            for (String line : body) {
                int times = 1;
                if (line.matches("\\*\\d+ .*")) {
                    times = Integer.parseInt(line.substring(1, line.indexOf(' ')));
                    line = line.substring(line.indexOf(' ') + 1);
                }
                for (int t = 0; t < times; t++) strings.add(line.replace("%d", String.valueOf(strings.size())));
            }
            put(b, strings.size(), 2);
            for (String s : strings) {
                byte[] bytes = s.equals("-") ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
                put(b, bytes.length, 1);
                b.write(bytes);
            }
        } else if (kind.equals("raw")) {
            for (int[] row : rows(body)) for (int v : row) put(b, v, 1);
        } else if (kind.endsWith("1")) {
            List<Integer> all = new ArrayList<>();
            for (int[] row : rows(body)) for (int v : row) all.add(v);
            put(b, all.size(), 2);
            int size = kind.startsWith("int") ? 4 : kind.startsWith("short") ? 2 : 1;
            for (int v : all) put(b, v, size);
        } else {
            List<int[]> rows = rows(body);
            int size = kind.equals("short") ? 2 : 1;
            put(b, rows.size(), 2);
            if (same) put(b, rows.isEmpty() ? 0 : rows.get(0).length, 1);
            for (int[] row : rows) {
                if (same && row.length != rows.get(0).length) throw new IllegalArgumentException("table " + head[1] + ": rows differ in length");
                if (!same) put(b, row.length, 1);
                for (int v : row) put(b, v, size);
            }
        }
        try (FileOutputStream f = new FileOutputStream(new File(out, head[1] + ".dat"))) {
            b.writeTo(f);
        }
    }

    /** little-endian, as GameBuffer reads it */
    static void put(ByteArrayOutputStream b, int v, int size) {
        for (int i = 0; i < size; i++) b.write(v >> (8 * i));
    }
}
