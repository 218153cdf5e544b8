package action;

/**
 * What an edit did to an item; the code doubles as an activity result code.
 */
public enum ChangeAction {
    ADD(1),
    UPDATE(2),
    DELETE(3);

    private final int code;

    ChangeAction(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
