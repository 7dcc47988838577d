package com.melritec.quote;

public class QuoteManager {
    public interface QuoteSubscriber {
    }
}
