/*
 * Drives RenderBox.main end to end as a calling process would. Each test Base64-encodes a JSON
 * request, runs main with stdout captured, and follows the single printed line to the JSON reply
 * file it names. On success the test expects exito true and the PNG path in data. Every failure
 * case expects exito false, a message and no data key. The PDFs come from
 * PdfRenderCoreTest.makePdf, in a folder shared by the class.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.imageio.ImageIO;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import core.PdfRenderCoreTest;
import utils.UtilsCore;

/**
 * RenderBox.main as the calling application starts it: one argument in, one printed path out.
 */
public class RenderBoxTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds the single argument main expects: the request fields as JSON text, encoded as UTF-8
     * and then as Base64.
     */
    private static String request(String pdfPath, int page, float scale) {
        String json = "{\"pdfPath\":\"" + pdfPath + "\",\"pageNumber\":" + page + ",\"scale\":" + scale + "}";
        return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Runs main, checks that it printed exactly one line, and returns the reply in that file.
     */
    private static JsonObject run(String... args) throws Exception {
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        PrintStream original = System.out;
        System.setOut(new PrintStream(captured, true, "UTF-8"));
        // Restoring System.out in finally keeps a main that throws from leaving later output
        // captured.
        try {
            RenderBox.main(args);
        } finally {
            System.setOut(original);
        }
        // \R matches any line break, and split drops trailing empty strings, so one path followed
        // by a newline still counts as one line.
        String[] lines = captured.toString("UTF-8").split("\\R");
        assertEquals(1, lines.length);
        return JsonParser.parseString(UtilsCore.readTempFile(lines[0])).getAsJsonObject();
    }

    @Test
    public void rendersRequestedPageToPng() throws Exception {
        String pdf = PdfRenderCoreTest.makePdf(tmp.getRoot(), new float[] {612, 792}, new float[] {400, 300});
        // Page 2 is 400 by 300 points, so at scale 0.5 the PNG must be 200 by 150 pixels.
        JsonObject reply = run(request(pdf, 2, 0.5f));
        assertTrue(reply.get("exito").getAsBoolean());
        assertTrue(reply.get("mensaje").isJsonNull());
        BufferedImage png = ImageIO.read(new File(reply.get("data").getAsString()));
        assertEquals(200, png.getWidth());
        assertEquals(150, png.getHeight());
    }

    @Test
    public void everyFailureStillWritesErrorReply() throws Exception {
        String pdf = PdfRenderCoreTest.makePdf(tmp.getRoot(), new float[] {612, 792});
        // The cases are page 2 of a one-page PDF, no argument, text that is not Base64, and a path
        // to a file that does not exist.
        String[][] failing = {
            {request(pdf, 2, 0.5f)},
            {},
            {"not base64!"},
            {request(new File(tmp.getRoot(), "missing.pdf").getPath(), 1, 0.5f)},
        };
        for (String[] args : failing) {
            JsonObject reply = run(args);
            assertFalse(reply.get("exito").getAsBoolean());
            assertFalse(reply.get("mensaje").getAsString().isEmpty());
            assertFalse(reply.has("data"));
        }
    }
}
