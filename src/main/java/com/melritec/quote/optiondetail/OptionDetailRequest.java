package com.melritec.quote.optiondetail;

/** Body of an option detail request over the quote socket: the option's counter id. */
public class OptionDetailRequest {
    private final String counterId;

    public OptionDetailRequest(String counterId) {
        this.counterId = counterId;
    }

    public String getCounterId() {
        return counterId;
    }

    public byte[] toByteArray() {
        return counterId == null ? new byte[0] : counterId.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }
}
