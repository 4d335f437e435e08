/*
 * Reads a render request, draws one PDF page to a PNG and reports the result as JSON. Normally the
 * request arrives as Base64 text in the first argument and is decoded into a RenderRequest.
 * PdfRenderCore opens the file and renders the page. The response bean records either success with
 * the image path, or failure with the exception message. Either way the JSON goes to a temp file,
 * and only that file's path is printed.
 */
import beans.RenderRequest;
import beans.RespuestaBean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import core.PdfRenderCore;

import java.nio.charset.Charset;

import utils.UtilsCore;

public class RenderBox {

    public static void main(String[] args) throws Exception {

        // valores predeterminados
        RespuestaBean respuestaBean = new RespuestaBean();
        // debug is fixed at false, so the request always comes from args and the extra printing
        // below is skipped.
        Boolean debug = false;
        try {

            RenderRequest renderRequest = null;
            if(debug) {
                String pdfPath = "C:\\Users\\usuario\\Documents\\a.pdf";
                int page = 1;
                renderRequest = new RenderRequest();
                renderRequest.setPageNumber(page);
                renderRequest.setPdfPath(pdfPath);
                renderRequest.setScale(0.5f);
            } else {
                // A missing argument throws ArrayIndexOutOfBoundsException, which the catch below
                // turns into a failure response like any other error.
                String base64 = args[0];
                byte[] array = UtilsCore.Base64StringToByte(base64);
                String inputData = new String(array, Charset.forName("UTF-8"));
                renderRequest = new Gson().fromJson(inputData, RenderRequest.class);
            }

            PdfRenderCore pdfRenderCore = new PdfRenderCore();
            // abrirDocumento must come before renderImage, since it loads the document that
            // renderImage draws from.
            pdfRenderCore.abrirDocumento(renderRequest.getPdfPath());
            String tempImg = pdfRenderCore.renderImage(renderRequest.getPageNumber(), renderRequest.getScale());
            respuestaBean.setExito(true);
            respuestaBean.setData(tempImg);
            GsonBuilder gsonBuilder = new GsonBuilder();
            // serializeNulls keeps null fields of the bean in the JSON as explicit nulls instead
            // of dropping them.
            gsonBuilder.serializeNulls();
            Gson gson = gsonBuilder.create();
            String out = gson.toJson(respuestaBean); // return the data in json
            String filePath = UtilsCore.saveDataTempFile(out);
            // stdout carries only the file path, so a caller has to read the JSON from that file.
            System.out.println(filePath);
            if(debug) {
                System.out.println("Response=" + out);
                String leido = UtilsCore.readTempFile(filePath);
                System.out.println("leido->" + leido);
            }

        } catch (Exception e) {
            if(debug) {
                e.printStackTrace();
            }
            respuestaBean.setExito(false);
            respuestaBean.setMensaje(e.getMessage());
            // This plain Gson drops null fields, so failure JSON can have fewer keys than success
            // JSON.
            String out = new Gson().toJson(respuestaBean); // return the data in json
            String filePath = UtilsCore.saveDataTempFile(out);
            System.out.println(filePath);
        }
    }
}
