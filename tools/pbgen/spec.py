S, I, L, B, D = 'string', 'int32', 'int64', 'bool', 'double'
R = 'repeated'
def f(*names_types):
    out = []; n = 1
    for x in names_types:
        out.append((x[0], x[1], n) + (('r',) if len(x) > 2 else ())); n += 1
    return out
QUOTE_COMMON = [('counterId', S), ('lastDone', S), ('open', S), ('high', S), ('low', S), ('prevClose', S),
                ('amount', L), ('balance', S), ('tradeStatus', I), ('subStatus', I), ('timestamp', L),
                ('totalAmount', L), ('totalBalance', S), ('volumeRate', S), ('marketPrice', S), ('pretradeClose', S),
                ('marketHigh', S), ('marketLow', S), ('marketAmount', L), ('marketBalance', S), ('rise', S),
                ('fall', S), ('flatline', S), ('inflow', S), ('updateKline', B), ('avgPrice', S), ('sequence', L),
                ('quoteSrc', I), ('impliedVolatility', S), ('openInterest', L)]
DEPTH = 'lb.quote.gateway.DepthOuterClass.Depth'
SPEC = {
    ('lb.quote.gateway', 'DepthOuterClass'): [
        ('Depth', f(('priceLevel', I), ('price', S), ('count', I), ('volume', L), ('topLevel', B)))],
    ('lb.quote.gateway', 'QuoteDetailOuterClass'): [
        ('QuoteDetail', f(('counterId', S), ('lastDone', S), ('open', S), ('high', S), ('low', S), ('amount', S),
                          ('balance', S), ('tradeStatus', I), ('volumeRate', S), ('marketPrice', S), ('timestamp', L),
                          ('totalAmount', S), ('totalBalance', S), ('preclosePrice', S), ('sequence', L),
                          ('pretradeClose', S), ('marketHigh', S), ('marketLow', S), ('marketAmount', L),
                          ('marketBalance', S), ('rise', S), ('fall', S), ('flatline', S), ('inflow', S),
                          ('updateKline', B), ('avgPrice', S), ('subStatus', I), ('prevClose', S)))],
    ('lb.push.quote.gateway', 'OSLQuoteDetail'): [('QuoteDetail', f(*QUOTE_COMMON))],
    ('lb.push.quote.gateway', 'QuoteOptionPriceOuterClass'): [('QuoteOptionPrice', f(*QUOTE_COMMON))],
    ('lb.push.quote.gateway', 'QuoteOptionListPriceOuterClass'): [('QuoteOptionListPrice', f(*QUOTE_COMMON))],
    ('lb.quote.gateway', 'QuoteListOuterClass'): [('QuoteList', f(*QUOTE_COMMON))],
    ('lb.quote.gateway', 'StatusDescriptionOuterClass'): [
        ('StatusDescription', f(('statusDesc', S), ('appendMarketTime', B)))],
    ('lb.quote.gateway', 'PriceOuterClass'): [
        ('Price', f(('lastDone', S), ('prevClose', S), ('amount', L), ('balance', S), ('high', S), ('low', S),
                    ('timestamp', L)))],
    ('lb.quote.gateway', 'FieldOuterClass'): [
        ('Field', f(('stockName', S), ('lastDone', S), ('open', S), ('high', S), ('low', S), ('prevClose', S),
                    ('amount', L), ('balance', S), ('tradeStatus', I), ('subStatus', I), ('timestamp', L),
                    ('marketPrice', S), ('pretradingPrevClose', S), ('inflow', S), ('rise', L), ('fall', L),
                    ('flatline', L), ('volumeRate', S), ('turnoverRate', S), ('totalShares', L), ('eps', S),
                    ('epsTtm', S), ('stockTemplate', 'enum:StockTemplate'),
                    ('overnightPrice', 'lb.quote.gateway.PriceOuterClass.Price')))],
    ('lb.quote.gateway', 'GetStocksFieldsResponseOuterClass'): [
        ('GetStocksFieldsResponse', f(('securities', 'Security', R)),
         [('Security', f(('counterId', S), ('field', 'lb.quote.gateway.FieldOuterClass.Field'), ('latency', B), ('supportOvernight', B)))])],
    ('lb.quote.gateway', 'OptionFieldsResponseOuterClass'): [
        ('OptionFieldsResponse', f(('securities', 'Security', R)),
         [('ExtendSnapshot', f(('lastDone', S), ('amount', L), ('balance', S), ('timestamp', L), ('prevClose', S),
                                ('high', S), ('low', S))),
          ('ExtendQuote', f(('snapshots', 'ExtendSnapshot', R), ('iv', S), ('bidDepths', DEPTH, R), ('askDepths', DEPTH, R))),
          ('Field', f(('lastDone', S), ('open', S), ('high', S), ('low', S), ('prevClose', S), ('amount', L),
                      ('balance', S), ('tradeStatus', I), ('subStatus', I), ('timestamp', L), ('marketPrice', S),
                      ('pretradingPrevClose', S), ('inflow', S), ('rise', L), ('fall', L), ('flatline', L),
                      ('impliedVolatility', S), ('openInterest', L), ('direction', S), ('strikePrice', S),
                      ('expireDate', S), ('dividendToExpire', S), ('extendQuotes', 'ExtendQuote'),
                      ('bidDepths', DEPTH, R), ('askDepths', DEPTH, R))),
          ('Security', f(('counterId', S), ('field', 'Field'), ('supportExtend', B)))])],
    ('lb.quote.gateway', 'OptionDetailResponseOuterClass'): [
        ('OptionDetailResponse', f(('counterId', S), ('tradeStatus', I), ('subStatus', I), ('timestamp', L),
                                   ('lastDone', S), ('open', S), ('high', S), ('low', S), ('prevClose', S),
                                   ('amount', L), ('balance', S), ('dayToExpire', I), ('strikePrice', S),
                                   ('expireDate', S), ('openInterest', L), ('contractMultiplier', S),
                                   ('contractType', S), ('contractSize', S), ('impliedVolatility', S),
                                   ('historicalVolatility', S), ('bidDepths', DEPTH, R), ('askDepths', DEPTH, R),
                                   ('tpl', 'enum:Template'), ('stockName', S), ('direction', S), ('subMarket', S),
                                   ('tags', S, R), ('underlyingCounterId', S), ('exchange', S),
                                   ('stockDerivatives', S, R),
                                   ('statusDesc', 'lb.quote.gateway.StatusDescriptionOuterClass.StatusDescription'),
                                   ('extendQuote', 'ExtendQuote'), ('dividendToExpire', S), ('marketPrice', S)),
         [('ExtendQuote', f(('lastDone', S), ('prevClose', S), ('high', S), ('low', S), ('amount', L),
                            ('balance', S), ('timestamp', L), ('iv', S), ('tradeSession', I)))])],
    ('lb.quote.gateway', 'QuoteSrcOuterClass'): [],
    ('lb.quote.gateway', 'MarketClearOuterClass'): [
        ('MarketClear', f(('market', S), ('tradeStatus', I), ('timestamp', L)))],
    ('lb.quote.gateway', 'MarketTimeOuterClass'): [
        ('MarketTime', f(('market', S), ('tradeStatus', I), ('timestamp', L), ('delayTradeStatus', I)))],
    ('lb.push.quote.gateway', 'QuoteMarketTimeOuterClass'): [
        ('QuoteMarketTime', f(('market', S), ('tradeStatus', I), ('timestamp', L), ('subMarketTimes', 'SubMarketTime', R)),
         [('SubMarketTime', f(('subMarket', S), ('tradeStatus', I), ('delayTradeStatus', I), ('timestamp', L)))])],
    ('lb.quote.gateway', 'QuoteDepthOuterClass'): [
        ('QuoteDepth', f(('counterId', S), ('sequence', L), ('quoteSrc', I), ('bidDepths', DEPTH, R),
                         ('askDepths', DEPTH, R)))],
    ('lb.quote.gateway', 'BrokerListOuterClass'): [
        ('BrokerList', f(('counterId', S), ('quoteSrc', I), ('bidBrokers', 'BrokerDepth', R),
                         ('askBrokers', 'BrokerDepth', R)),
         [('BrokerDepth', f(('priceLevel', I), ('price', S), ('count', I), ('volume', L), ('brokers', S, R)))])],
    ('lb.quote.gateway', 'TimeShareResponse'): [
        ('TimeshareResponse', f(('counterId', S), ('timeshares', 'Timeshare', R)),
         [('Timeshare', f(('date', L), ('minutes', 'Minute', R))),
          ('Minute', f(('timestamp', L), ('price', S), ('amount', L), ('balance', S), ('totalAmount', L),
                       ('totalBalance', S), ('avgPrice', S)))])],
    ('lb.quote.gateway', 'KlineResponseOuterClass'): [
        ('KlineResponse', f(('counterId', S), ('klines', 'Kline', R)),
         [('Kline', f(('timestamp', L), ('open', S), ('high', S), ('low', S), ('close', S), ('amount', L),
                      ('balance', S), ('factorA', S), ('factorB', S), ('prevClose', S)))])],
    ('quote.api', 'KlineRequestOuterClass'): [
        ('KlineRequest', f(('counterId', S), ('lineType', I), ('lineNum', I), ('timestamp', L), ('direction', I),
                           ('adjustType', I)))],
    ('lb.quote.gateway', 'GetStockSampleTimeShareResponseOuterClass'): [
        ('GetStockSampleTimeShareResponse', f(('securities', 'Security', R)),
         [('Security', f(('counterId', S), ('timeshares', 'Timeshares')),
           [('Timeshares', f(('minutes', 'Minute', R)), [('Minute', f(('timestamp', L), ('price', S)))])])])],
    ('lb.quote.gateway', 'GetStocksFieldsRequestOuterClass'): [
        ('GetStocksFieldsRequest', f(('counterIds', S, R)))],
    ('lb.quote.gateway', 'SubscribeRequestOuterClass'): [
        ('SubscribeRequest', f(('counterIds', S, R), ('subTypes', I, R)))],
    ('lb.quote.gateway', 'PostSummaryOuterClass'): [
        ('PostSummary', f(('id', S), ('title', S), ('timestamp', L), ('counterIds', S, R), ('important', B)))],
    ('lb.quote.gateway', 'OrderBookResponseOuterClass'): [
        ('OrderBookResponse', f(('counterId', S), ('bidDepths', DEPTH, R), ('askDepths', DEPTH, R),
                                ('bidItems', 'OrderItem', R), ('askItems', 'OrderItem', R),
                                ('bidDetails', 'OrderDetail', R), ('askDetails', 'OrderDetail', R)),
         [('OrderItem', f(('priceLevel', L), ('price', S), ('volume', L))),
          ('OrderDetail', f(('id', L), ('mpId', S), ('volume', L), ('priceLevel', L)))])],
}
ENUMS = {
    ('lb.quote.gateway', 'QuoteSrcOuterClass'): [
        ('QuoteSrc', [('QUOTE_SRC_NORMAL', 0), ('QUOTE_SRC_IBON', 21), ('QUOTE_SRC_EXTENDED', 22), ('QUOTE_SRC_OPRA_AVS', 23)])],
    ('lb.quote.gateway', 'FieldOuterClass'): [
        ('StockTemplate', [('STOCK_TEMPLATE_UNKNOWN', 0), ('STOCK_TEMPLATE_STOCK', 1), ('STOCK_TEMPLATE_ETF', 2)])],
    ('lb.quote.gateway', 'OptionDetailResponseOuterClass'): [
        ('Template', [('TEMPLATE_UNKNOWN', 0), ('TEMPLATE_OPTION', 1)])],
}
