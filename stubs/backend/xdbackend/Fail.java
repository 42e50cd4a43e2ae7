package xdbackend;

/** Thrown by a handler to answer state "0" with a code and a message the client shows. */
final class Fail extends RuntimeException {
	final String code;

	Fail(String code, String intro) {
		super(intro);
		this.code = code;
	}

	Fail(String intro) {
		this(Reply.FAIL, intro);
	}
}
