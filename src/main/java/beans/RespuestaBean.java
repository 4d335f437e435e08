package beans;

/**
 * Reply written as JSON for the caller. mensaje and data stay null until set.
 */
public class RespuestaBean {

    private boolean exito;
    // motivo del error
    private String mensaje;
    // ruta del png generado
    private String data;

    public boolean isExito() {
        return exito;
    }

    public void setExito(boolean exito) {
        this.exito = exito;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
