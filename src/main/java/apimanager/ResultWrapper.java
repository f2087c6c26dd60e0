package apimanager;

// Holds a result until it is handed on.
public class ResultWrapper {
    public Object result;
}
