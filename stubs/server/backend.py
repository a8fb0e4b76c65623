# Stand-in for the app's HTTP backend (Tools.url): server core shared by the backend_*.py endpoint modules.
#
# - @route(method, path, auth=False, legacy=False) registers a handler(req); method may be 'GET', 'POST' or 'GET|POST'.
#   A handler returns a dict/list (sent as JSON) or a Response (raw bytes).
# - auth=True: req.member is the member of the token (header X-Api-Key, or form/query param `token` of the legacy calls);
#   an unknown token answers {"code":"40401","msg":"登录失效"} (legacy=True: {"return":401,"msg":"登录失效"}).
# - ok(data) / fail(code, msg): envelope {"code","msg","data"}; legacy_ok(data) / legacy_fail(ret, msg): {"return","msg","data"}.
# - STATE: one in-memory state (members by phone, tokens, captchas, SMS codes); every member is a dict with its own lists
#   (cards, bills, plans, orders, messages, profits, withdrawals) that the area modules fill and read.
# - send_sms(key, mobile) / check_sms(key, code, mobile): the SMS codes of every area, kept under a key of the caller's.
# - page_number / page_of: the list pages; time_text(t): a time as 'YYYY-mm-dd HH:MM:SS'.
# - log(...) prints one line to stdout (SMS codes as `SMS <mobile> <code>`, captchas as `CAPTCHA <key> <text>`).
# - GET /files/<name> serves generated files (images, pages, the update package) and then the files/ folder.
# - Every backend_*.py beside this file is imported at start, so each area lives in its own module.
import glob
import hashlib
import importlib
import json
import os
import secrets
import struct
import sys
import threading
import time
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit, unquote

HERE = os.path.dirname(os.path.abspath(__file__))
FILES_DIR = os.environ.get('STANDIN_FILES', os.path.join(HERE, 'files'))

ROUTES = {}          # path -> {METHOD: (handler, auth, legacy)}
_print_lock = threading.Lock()


def log(*parts):
    with _print_lock:
        print(' '.join(str(p) for p in parts), flush=True)


def route(method, path, auth=False, legacy=False):
    def deco(fn):
        for m in method.upper().split('|'):
            ROUTES.setdefault(path, {})[m] = (fn, auth, legacy)
        return fn
    return deco


def ok(data=None, msg='success'):
    return {'code': '0', 'msg': msg, 'data': {} if data is None else data}


def fail(code, msg):
    return {'code': str(code), 'msg': msg, 'data': {}}


def legacy_ok(data=None, msg='success'):
    return {'return': 0, 'msg': msg, 'data': {} if data is None else data}


def legacy_fail(ret, msg):
    return {'return': ret, 'msg': msg, 'data': {}}


class Response(object):
    def __init__(self, body, content_type='application/octet-stream', status=200):
        self.body, self.content_type, self.status = body, content_type, status


# ---------------------------------------------------------------- state

def hash_password(password, salt=None):
    salt = salt or secrets.token_hex(8)
    return salt + '$' + hashlib.sha256((salt + password).encode('utf-8')).hexdigest()


def check_password(stored, password):
    if not stored:
        return False
    salt = stored.split('$', 1)[0]
    return hash_password(password, salt) == stored


class State(object):
    """All data of the stand-in, in memory; hold STATE.lock while changing it."""

    def __init__(self):
        self.lock = threading.RLock()
        self.base_url = 'http://127.0.0.1'
        self.members = {}         # mobile -> member dict
        self.members_by_id = {}   # member_id -> member dict
        self.tokens = {}          # token -> member_id
        self.captchas = {}        # key -> text
        self.sms = {}             # key -> {mobile, code, expires}
        self.files = {}           # name -> (content_type, bytes): generated files served under /files/
        self.areas = {}           # free per-area dicts for the backend_* modules (STATE.area('name'))
        self._next_id = {}

    def next_id(self, kind, start=1):
        with self.lock:
            n = self._next_id.get(kind, start)
            self._next_id[kind] = n + 1
            return n

    def area(self, name):
        with self.lock:
            return self.areas.setdefault(name, {})

    def url(self, path):
        return self.base_url + path

    def add_member(self, mobile, password, referral=''):
        with self.lock:
            member_id = self.next_id('member', 10001)
            parent = self.member_by_referral(referral) if referral else None
            m = {
                'member_id': member_id,
                'uid': secrets.token_hex(8),
                'mobile': mobile,
                'password': hash_password(password) if password else '',
                'payment_password': '',
                'realname': '',
                'idno': '',
                'auth_status': 'UNCOMMITTED',
                'referral_code': self._new_referral_code(),
                'referral': referral,                          # code typed at signup
                'parent_id': parent['member_id'] if parent else 0,
                'level_grade': 1,                              # member level (grade of STATE.area('levels'))
                'agent_level': None,                           # {'grade':int,'name':str} once an agent
                'merchant': None,                              # {merchant_id, store_id, pay_key, pay_secret, status}
                'openid': '',
                'created': int(time.time()),
                'cards': [], 'bills': [], 'plans': [], 'orders': [], 'messages': [],
                'profits': [],        # {money, amount, type, order_id, mobile, created, stage}
                'withdrawals': [],    # {money, status, created}
            }
            self.members[mobile] = m
            self.members_by_id[member_id] = m
            return m

    def _new_referral_code(self):
        alphabet = 'abcdefghjkmnpqrstuvwxyz23456789'
        while True:
            code = ''.join(secrets.choice(alphabet) for _ in range(8))
            if not self.member_by_referral(code):
                return code

    def member_by_id(self, value):
        """The member whose id is value (an int or its digits), or None."""
        value = str(value or '')
        return self.members_by_id.get(int(value)) if value.isdigit() else None

    def member_by_referral(self, code):
        for m in self.members.values():
            if m['referral_code'] == code:
                return m
        return None

    def new_token(self, member):
        with self.lock:
            token = secrets.token_hex(16)
            self.tokens[token] = member['member_id']
            return token

    def drop_tokens(self, member):
        with self.lock:
            for t in [t for t, mid in self.tokens.items() if mid == member['member_id']]:
                del self.tokens[t]

    def member_of_token(self, token):
        if not token:
            return None
        mid = self.tokens.get(token)
        return self.members_by_id.get(mid) if mid else None


STATE = State()

SMS_TTL = 600            # seconds an SMS code stays valid


def send_sms(key, mobile, **extra):
    """Sends a new code to mobile (printed as `SMS <mobile> <code>`), kept under key; returns its entry."""
    code = '%06d' % secrets.randbelow(1000000)
    with STATE.lock:
        entry = STATE.sms[key] = dict(extra, mobile=mobile, code=code, expires=time.time() + SMS_TTL)
    log('SMS', mobile, code)
    return entry


def check_sms(key, code, mobile=None):
    """True (and the code is used up) when code is the valid one of key (and was sent to mobile, where given)."""
    with STATE.lock:
        entry = STATE.sms.get(key)
        if not entry or (mobile is not None and entry['mobile'] != mobile) or entry['code'] != code.strip() \
                or entry['expires'] < time.time():
            return False
        del STATE.sms[key]
        return True


def page_number(value, first=0):
    """The page asked for (text; pages count from first)."""
    try:
        return max(int(value or first), first)
    except ValueError:
        return first


def page_of(items, value, size=10, first=0):
    n = page_number(value, first) - first
    return items[n * size:(n + 1) * size]


def time_text(t=None):
    return time.strftime('%Y-%m-%d %H:%M:%S', time.localtime(t))


# ---------------------------------------------------------------- PNG

def png_bytes(width, height, pixel):
    """pixel(x, y) -> (r, g, b); returns the bytes of an RGB PNG."""
    raw = bytearray()
    for y in range(height):
        raw.append(0)
        for x in range(width):
            raw.extend(pixel(x, y))

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', width, height, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(bytes(raw))) + chunk(b'IEND', b''))


def solid_png(rgb, width=48, height=48):
    return png_bytes(width, height, lambda x, y: rgb)


def colour_of(name):
    h = hashlib.md5(name.encode('utf-8')).digest()
    return (60 + h[0] % 150, 60 + h[1] % 150, 60 + h[2] % 150)


# ---------------------------------------------------------------- requests

class Request(object):
    def __init__(self, method, path, query, form, files, headers):
        self.method, self.path, self.query, self.form, self.files, self.headers = method, path, query, form, files, headers
        self.token = headers.get('X-Api-Key', '') or form.get('token', '') or query.get('token', '')
        self.member = None

    def get(self, name, default=''):
        if name in self.form:
            return self.form[name]
        return self.query.get(name, default)


def parse_multipart(body, content_type):
    form, files = {}, {}
    boundary = ''
    for part in content_type.split(';'):
        part = part.strip()
        if part.lower().startswith('boundary='):
            boundary = part[9:].strip('"')
    if not boundary:
        return form, files
    for piece in (b'\r\n' + body).split(b'\r\n--' + boundary.encode('latin-1'))[1:]:
        if piece.startswith(b'--'):
            break
        head, _, content = piece[2:].partition(b'\r\n\r\n')
        name = filename = None
        ctype = 'application/octet-stream'
        for line in head.decode('utf-8', 'replace').split('\r\n'):
            key, _, value = line.partition(':')
            if key.strip().lower() == 'content-disposition':
                for item in value.split(';'):
                    k, _, v = item.strip().partition('=')
                    if k == 'name':
                        name = v.strip('"')
                    elif k == 'filename':
                        filename = v.strip('"')
            elif key.strip().lower() == 'content-type':
                ctype = value.strip()
        if name is None:
            continue
        if filename is not None:
            files[name] = (filename, ctype, content)
        else:
            form[name] = content.decode('utf-8', 'replace')
    return form, files


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'
    server_version = 'StandInBackend/1.0'

    def log_message(self, fmt, *args):
        pass

    def do_GET(self):
        self._handle('GET')

    def do_POST(self):
        self._handle('POST')

    def _handle(self, method):
        parts = urlsplit(self.path)
        path = unquote(parts.path)
        query = dict(parse_qsl(parts.query, keep_blank_values=True))
        length = int(self.headers.get('Content-Length') or 0)
        body = self.rfile.read(length) if length else b''
        ctype = self.headers.get('Content-Type', '')
        form, files = {}, {}
        if ctype.startswith('multipart/form-data'):
            form, files = parse_multipart(body, ctype)
        elif body:
            form = dict(parse_qsl(body.decode('utf-8', 'replace'), keep_blank_values=True))
        req = Request(method, path, query, form, files, self.headers)
        try:
            result = self._dispatch(req)
        except Exception as e:  # a handler fault answers 500 and is logged, the server keeps running
            log('ERROR', method, path, repr(e))
            import traceback
            traceback.print_exc()
            sys.stderr.flush()
            result = Response(json.dumps(fail(500, '服务器错误'), ensure_ascii=False).encode('utf-8'),
                              'application/json; charset=utf-8', 500)
        if not isinstance(result, Response):
            result = Response(json.dumps(result, ensure_ascii=False).encode('utf-8'), 'application/json; charset=utf-8')
        code, msg = '', ''
        if result.content_type.startswith('application/json'):
            try:
                j = json.loads(result.body.decode('utf-8'))
                code = j.get('code', j.get('return', '')) if isinstance(j, dict) else ''
                msg = j.get('msg', '') if str(code) not in ('0', '') else ''
            except ValueError:
                pass
        log('HTTP', method, path, result.status, code, msg)
        self.send_response(result.status)
        self.send_header('Content-Type', result.content_type)
        self.send_header('Content-Length', str(len(result.body)))
        self.end_headers()
        self.wfile.write(result.body)

    def _dispatch(self, req):
        if req.method == 'GET' and req.path.startswith('/files/'):
            return serve_file(req.path[len('/files/'):])
        entry = ROUTES.get(req.path)
        if entry is None:
            return Response(json.dumps(fail(404, '接口不存在'), ensure_ascii=False).encode('utf-8'),
                            'application/json; charset=utf-8', 404)
        if req.method not in entry:
            return Response(json.dumps(fail(405, '请求方式错误'), ensure_ascii=False).encode('utf-8'),
                            'application/json; charset=utf-8', 405)
        fn, auth, legacy = entry[req.method]
        with STATE.lock:
            req.member = STATE.member_of_token(req.token)
        if auth and req.member is None:
            return legacy_fail(401, '登录失效') if legacy else fail(40401, '登录失效')
        return fn(req)


def serve_file(name):
    if not name or '/' in name or '\\' in name or name.startswith('.'):
        return Response(b'not found', 'text/plain', 404)
    with STATE.lock:
        entry = STATE.files.get(name)
    if entry:
        return Response(entry[1], entry[0])
    path = os.path.join(FILES_DIR, name)
    if os.path.isfile(path):
        ext = os.path.splitext(name)[1].lower()
        ctype = {'.png': 'image/png', '.jpg': 'image/jpeg', '.html': 'text/html; charset=utf-8',
                 '.apk': 'application/vnd.android.package-archive'}.get(ext, 'application/octet-stream')
        with open(path, 'rb') as f:
            return Response(f.read(), ctype)
    return Response(b'not found', 'text/plain', 404)


def load_modules():
    if HERE not in sys.path:
        sys.path.insert(0, HERE)
    names = []
    for path in sorted(glob.glob(os.path.join(HERE, 'backend_*.py'))):
        name = os.path.splitext(os.path.basename(path))[0]
        importlib.import_module(name)
        names.append(name)
    return names


def start(settings):
    """Starts the backend on the loopback port of setting `url`; returns the server (serving in a thread)."""
    url = urlsplit(settings.get('url', 'http://127.0.0.1:18080'))
    port = url.port or 80
    STATE.base_url = 'http://127.0.0.1:%d' % port
    load_modules()
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    server.daemon_threads = True
    threading.Thread(target=server.serve_forever, name='backend', daemon=True).start()
    return server
