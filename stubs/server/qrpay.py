# Stand-in for the QR-pay API (com.fennonor.pay.config.QrPayApiConfig: qrApiUrl, getOrderUrl, getOrderUrl2, qrUrl).
#
# Paths (base = setting qrpay.url):
#   POST /qrpay/order/create  JSON, signed: order for a merchant -> {code:10000, data{order_no, tran_serial, code_url, ...}}
#                             (OtherCollectionActivity keys mer_id/out_order_no/pay_type..., QrPay.qrPay keys merchantNo/orderNo...)
#   POST /qrpay/order/query   JSON, signed {orderNo, merchantNo, amount, tranSerial}: one order (QrPay.getOrderInfoByOrderNo)
#   POST /qrpay/order/list    JSON, signed {mer_id, page, page_size, pay_date yyyy-MM, pay_type}: records (PayRecordActivity)
#   GET  /qrpay/store/code?merId=&storeId=   {code:200, data{codeUrl, merId}} (StoreReceiptCodeActivity)
#   GET  /qrpay/pay/<tran_serial>            the payer's side of code_url: pays the order (plain stand-in of the wallet)
#   GET  /qrpay/store/<merId>/<storeId>      the payer's side of a store code: a page naming the store
# Signature (same rule as QrPaySignUtil.createSign): every field except sign and empty values, plus pay_key, sorted by
# name as "k=v&", then "pay_secret=<secret>"; MD5 of the UTF-8 bytes, upper-case hex.
# Merchant keys: the merchant {merchant_id, pay_key, pay_secret} of a member of the backend stand-in (same process).
# Orders are kept in memory.
import hashlib
import html
import json
import secrets
import sys
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, unquote, urlsplit

LOCK = threading.RLock()
ORDERS = []      # dicts, oldest first
BASE = {'url': 'http://127.0.0.1'}

PAY_TYPE_NAMES = {'weixin': '微信', 'wechat': '微信', 'alipay': '支付宝', 'zfb': '支付宝', 'unionpay': '云闪付', 'ysf': '云闪付'}
CAMEL = {'merchantNo': 'mer_id', 'orderNo': 'out_order_no', 'payType': 'pay_type', 'bizType': 'biz_type',
         'goodsName': 'good_info', 'nonceStr': 'nonce', 'tranTime': 'tran_time', 'notifyUrl': 'notify_url',
         'ext1': 'ext', 'tranSerial': 'tran_serial'}


def log(*parts):
    print(' '.join(str(p) for p in parts), flush=True)


def merchant_keys(mer_id):
    mer_id = str(mer_id or '')
    if not mer_id:
        return None
    backend = sys.modules.get('backend')
    if backend is not None:
        with backend.STATE.lock:
            for m in backend.STATE.members_by_id.values():
                mc = m.get('merchant') or {}
                if str(mc.get('merchant_id', '')) == mer_id and mc.get('pay_key') and mc.get('pay_secret'):
                    return mc['pay_key'], mc['pay_secret']
    return None


def text_of(v):
    if isinstance(v, bool):
        return 'true' if v else 'false'
    return str(v)


def create_sign(params, pay_key, pay_secret):
    fields = {k: text_of(v) for k, v in params.items() if k != 'sign' and v is not None and text_of(v) != ''}
    fields['pay_key'] = pay_key
    s = ''.join('%s=%s&' % (k, fields[k]) for k in sorted(fields)) + 'pay_secret=' + pay_secret
    return hashlib.md5(s.encode('utf-8')).hexdigest().upper()


def err(code, msg):
    return {'code': code, 'msg': msg, 'data': {}}


def check(params, mer_id):
    """-> (keys, None) when the merchant is known and the signature holds, else (None, error answer)."""
    keys = merchant_keys(mer_id)
    if keys is None:
        return None, err(20002, '商户不存在')
    if not params.get('sign') or create_sign(params, keys[0], keys[1]) != str(params.get('sign')).upper():
        return None, err(20003, '签名错误')
    return keys, None


def yuan(cents):
    return '%d.%02d' % divmod(int(cents), 100)


def normalised(params):
    p = dict(params)
    for camel, snake in CAMEL.items():
        if camel in p and snake not in p:
            p[snake] = p[camel]
    return p


def order_create(params):
    p = normalised(params)
    mer_id = text_of(p.get('mer_id') or '')
    for name, label in (('mer_id', '商户号'), ('out_order_no', '订单号'), ('amount', '付款金额'), ('pay_type', '支付类型')):
        if not text_of(p.get(name) or ''):
            return err(20001, label + '不能为空')
    try:
        amount = int(text_of(p['amount']))
    except ValueError:
        return err(20001, '付款金额错误')
    if amount <= 0:
        return err(20001, '付款金额须大于0')
    keys, bad = check(params, mer_id)
    if bad:
        return bad
    out_order_no = text_of(p['out_order_no'])
    with LOCK:
        if any(o['mer_id'] == mer_id and o['order_no'] == out_order_no for o in ORDERS):
            return err(20004, '订单号重复')
        tran_serial = time.strftime('%Y%m%d%H%M%S') + secrets.token_hex(4)
        order = {'mer_id': mer_id, 'store_id': text_of(p.get('store_id') or ''), 'order_no': out_order_no,
                 'tran_serial': tran_serial, 'amount': amount, 'pay_type': text_of(p['pay_type']),
                 'good_info': text_of(p.get('good_info') or ''), 'ext': text_of(p.get('ext') or ''),
                 'created': time.time(), 'paid': None}
        ORDERS.append(order)
    code_url = BASE['url'] + '/qrpay/pay/' + tran_serial
    data = {'merchant_no': mer_id, 'version': 'v1', 'amount': str(amount), 'order_no': out_order_no,
            'tran_serial': tran_serial, 'code_url': code_url, 'pay_url': code_url, 'prepay_id': tran_serial,
            'rtn_code': 'SUCCESS', 'ext1': order['ext']}
    data['sign'] = create_sign(data, keys[0], keys[1])
    log('QRPAY order', mer_id, out_order_no, amount, order['pay_type'], tran_serial)
    return {'code': 10000, 'msg': 'success', 'data': data}


def status_of(order):
    return '支付成功' if order['paid'] else '待支付'


def order_query(params):
    p = normalised(params)
    mer_id = text_of(p.get('mer_id') or '')
    keys, bad = check(params, mer_id)
    if bad:
        return bad
    with LOCK:
        found = [o for o in ORDERS if o['mer_id'] == mer_id and o['order_no'] == text_of(p.get('out_order_no') or '')
                 and o['tran_serial'] == text_of(p.get('tran_serial') or '')]
    if not found:
        return err(20005, '订单不存在')
    o = found[0]
    return {'code': 10000, 'msg': 'success', 'data': {
        'merchant_no': mer_id, 'order_no': o['order_no'], 'tran_serial': o['tran_serial'], 'amount': str(o['amount']),
        'pay_type': o['pay_type'], 'status': status_of(o),
        'pay_time': time.strftime('%Y-%m-%d %H:%M:%S', time.localtime(o['paid'])) if o['paid'] else ''}}


def order_list(params):
    mer_id = text_of(params.get('mer_id') or '')
    keys, bad = check(params, mer_id)
    if bad:
        return bad
    try:
        page = max(1, int(text_of(params.get('page') or '1')))
        size = max(1, int(text_of(params.get('page_size') or '10')))
    except ValueError:
        return err(20001, '分页参数错误')
    month = text_of(params.get('pay_date') or '')
    pay_type = text_of(params.get('pay_type') or '')
    rows = []
    with LOCK:
        for o in reversed(ORDERS):
            t = o['paid'] or o['created']
            if o['mer_id'] != mer_id:
                continue
            if month and time.strftime('%Y-%m', time.localtime(t)) != month:
                continue
            if pay_type and PAY_TYPE_NAMES.get(o['pay_type'], o['pay_type']) != PAY_TYPE_NAMES.get(pay_type, pay_type):
                continue
            rows.append({'amount': yuan(o['amount']), 'pay_type': PAY_TYPE_NAMES.get(o['pay_type'], o['pay_type']),
                         'status': status_of(o), 'pay_month': time.strftime('%Y-%m', time.localtime(t)),
                         'pay_time': time.strftime('%Y-%m-%d %H:%M:%S', time.localtime(t)),
                         'tran_serial': o['tran_serial']})
    return {'code': 10000, 'msg': 'success',
            'data': {'list': rows[(page - 1) * size:page * size], 'page': page, 'total': len(rows)}}


def store_code(query):
    mer_id, store_id = query.get('merId', ''), query.get('storeId', '')
    if not mer_id:
        return {'code': 400, 'msg': '商户号不能为空', 'data': {}}
    return {'code': 200, 'msg': 'success',
            'data': {'codeUrl': '%s/qrpay/store/%s/%s' % (BASE['url'], mer_id, store_id), 'merId': mer_id}}


def pay_page(tran_serial):
    with LOCK:
        found = [o for o in ORDERS if o['tran_serial'] == tran_serial]
        if not found:
            return 404, '订单不存在'
        o = found[0]
        if not o['paid']:
            o['paid'] = time.time()
            log('QRPAY paid', o['mer_id'], o['order_no'], o['amount'], tran_serial)
    return 200, '支付成功：%s 元（订单 %s）' % (yuan(o['amount']), o['order_no'])


class Handler(BaseHTTPRequestHandler):
    def log_message(self, fmt, *args):
        pass

    def do_GET(self):
        parts = urlsplit(self.path)
        path = unquote(parts.path)
        query = dict(parse_qsl(parts.query, keep_blank_values=True))
        if path == '/qrpay/store/code':
            return self.reply(200, store_code(query))
        if path.startswith('/qrpay/pay/'):
            status, text = pay_page(path[len('/qrpay/pay/'):])
            return self.page(status, text)
        if path.startswith('/qrpay/store/'):
            ids = path[len('/qrpay/store/'):].split('/')
            return self.page(200, '向商户 %s 门店 %s 付款' % (ids[0], ids[1] if len(ids) > 1 else ''))
        self.reply(404, err(404, '接口不存在'))

    def do_POST(self):
        path = unquote(urlsplit(self.path).path)
        length = int(self.headers.get('Content-Length') or 0)
        try:
            params = json.loads(self.rfile.read(length).decode('utf-8') or '{}') if length else {}
        except ValueError:
            params = None
        if not isinstance(params, dict):
            return self.reply(200, err(20000, '请求格式错误'))
        handler = {'/qrpay/order/create': order_create, '/qrpay/order/query': order_query,
                   '/qrpay/order/list': order_list}.get(path)
        if handler is None:
            return self.reply(404, err(404, '接口不存在'))
        self.reply(200, handler(params))

    def reply(self, status, obj):
        log('QRPAY HTTP', self.command, urlsplit(self.path).path, status, obj.get('code'))
        self.send_bytes(status, json.dumps(obj, ensure_ascii=False).encode('utf-8'), 'application/json; charset=utf-8')

    def page(self, status, text):
        body = '<html><head><meta charset="utf-8"></head><body><p>%s</p></body></html>' % html.escape(text)
        self.send_bytes(status, body.encode('utf-8'), 'text/html; charset=utf-8')

    def send_bytes(self, status, body, ctype):
        self.send_response(status)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def start(settings):
    url = settings.get('qrpay.url', 'http://127.0.0.1:18081').rstrip('/')
    port = urlsplit(url).port or 80
    BASE['url'] = 'http://127.0.0.1:%d' % port
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    server.daemon_threads = True
    threading.Thread(target=server.serve_forever, name='qrpay', daemon=True).start()
    return server
