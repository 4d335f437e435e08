package utils;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;

/**
 * Decodes the request and writes or reads the reply file in the system temp folder.
 */
public class UtilsCore {

    /**
     * decodificar Base64; un texto que no es Base64 lanza IllegalArgumentException
     */
    static public byte[] Base64StringToByte(String base64) {
        return Base64.getDecoder().decode(base64);
    }

    /**
     * guardar el texto en UTF-8 en un archivo nuevo de java.io.tmpdir
     * @return ruta del archivo
     */
    static public String saveDataTempFile(String data) throws Exception {
        Path path = Files.createTempFile("respuesta_", ".json");
        Files.write(path, data.getBytes(StandardCharsets.UTF_8));
        return path.toString();
    }

    /**
     * leer un archivo temporal en UTF-8
     */
    static public String readTempFile(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

}
