package com.melritec.quote.optionbrief;

/** Body of an option detail request over the quote socket: the option's counter id. */
public class OptionBriefRequest {
    private final String counterId;

    public OptionBriefRequest(String counterId) {
        this.counterId = counterId;
    }

    public String getCounterId() {
        return counterId;
    }

    public byte[] toByteArray() {
        return counterId == null ? new byte[0] : counterId.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }
}
