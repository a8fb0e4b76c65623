# Stand-in for the customer-service chat servers (cn.ixmevan.kf): the TCP chat server and its HTTP calls.
#
# TCP (port = setting chat.port), framing of cn.ixmevan.kf.service.MessageEncoder/MessageDecoder, big-endian:
#   int hlength(1) | int version(4) | short packageType | int blength | 36 bytes packageId | 36 bytes clientId |
#   short protocol(1) | blength bytes UTF-8 JSON body
#   packageType 1 = request/data, 2 = ack (same packageId), 3 = heartbeat.
# Every type-1 frame from the app is acked (type 2, same packageId, empty body); heartbeats are acked too.
# Pushes to the app are type-1 frames with a fresh packageId and the body {"datas":[{"cmd":...}]}:
#   ILNK (visitor asks for a talk)  -> ILOK {id6d, talkid, guest_id, kfname, workerid}
#   IQST (visitor message)          -> IQST {msg, time, id6d}: the agent's answer quoting the message
#                                      (an image [IMG]url[/IMG] is answered with the same image);
#                                      a message with 再见 also gets IVOT {id6d}: the agent asks for a rating
#   IQST with the text 断开连接         -> the frame is acknowledged, then the server drops the connection (the app reconnects)
#   GET, IVOT, CLR, ANS             -> recorded, nothing pushed
# HTTP (base = setting chat.http):
#   GET  /kfapi_guest.php?company_id=&u_cust_id=&u_cust_name=&guest_id=   the visitor's sign-in -> {"code":0,...}
#   POST /fastdfs_upload.php  multipart file, type=img, sign -> {"retCode":"1","data":"<base>/files/<name>"}
#   GET  /files/<name>        an uploaded image
#   POST /impl/apiVote.php    form company_id, id6d, guest_id, temp_id, vote, note, sign -> {"data":"success"}
# Talks and uploaded images are kept in memory; votes are logged.
import json
import socketserver
import struct
import threading
import time
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

from backend import parse_multipart

HEADER = struct.Struct('>iihi36s36sh')   # 88 bytes
SERVER_ID = str(uuid.uuid4())
LOCK = threading.RLock()
TALKS = {}      # guest_id -> {id6d, talkid, company_id}
FILES = {}      # name -> bytes
BASE = {'http': 'http://127.0.0.1'}


def log(*parts):
    print('[chat]', ' '.join(str(p) for p in parts), flush=True)


def frame(package_type, package_id, body=''):
    data = body.encode('utf-8')
    return HEADER.pack(1, 4, package_type, len(data), package_id.encode('ascii'), SERVER_ID.encode('ascii'), 1) + data


def push(*items):
    return frame(1, str(uuid.uuid4()), json.dumps({'datas': list(items)}, ensure_ascii=False))


def now_ms():
    return str(int(time.time() * 1000))


def open_talk(request):
    guest_id = request.get('guest_id') or 'g' + uuid.uuid4().hex[:12]
    with LOCK:
        talk = TALKS.get(guest_id)
        if talk is None:
            talk = {'id6d': 'kf' + uuid.uuid4().hex[:6], 'talkid': uuid.uuid4().hex[:10],
                    'company_id': request.get('company_id', '')}
            TALKS[guest_id] = talk
    return {'cmd': 'ILOK', 'id6d': talk['id6d'], 'talkid': talk['talkid'], 'guest_id': guest_id,
            'kfname': '在线客服', 'workerid': '1'}


def answer(request):
    msg = request.get('msg', '')
    with LOCK:
        talk = TALKS.get(request.get('guest_id', ''))
    id6d = talk['id6d'] if talk else request.get('id6d', '')
    reply = msg if msg.startswith('[IMG]') else '客服已收到您的消息：' + msg
    return {'cmd': 'IQST', 'msg': reply, 'time': now_ms(), 'id6d': id6d}


class ChatHandler(socketserver.BaseRequestHandler):
    def read_exact(self, n):
        data = b''
        while len(data) < n:
            chunk = self.request.recv(n - len(data))
            if not chunk:
                raise ConnectionError('closed')
            data += chunk
        return data

    def handle(self):
        log('connected', self.client_address)
        try:
            while True:
                _, _, package_type, blength, package_id, _, _ = HEADER.unpack(self.read_exact(HEADER.size))
                package_id = package_id.decode('ascii', 'replace')
                body = self.read_exact(blength).decode('utf-8', 'replace') if blength > 0 else ''
                if package_type == 2:
                    continue
                out = frame(2, package_id)
                if package_type == 1:
                    try:
                        request = json.loads(body) if body else {}
                    except ValueError:
                        request = {}
                    cmd = request.get('cmd', '')
                    log('recv', cmd, body)
                    if cmd == 'ILNK':
                        out += push(open_talk(request))
                    elif cmd == 'IQST' and request.get('msg') == '断开连接':
                        self.request.sendall(out)   # acknowledged, so the app does not resend it, then closed
                        break
                    elif cmd == 'IQST':
                        reply = answer(request)
                        out += push(reply, {'cmd': 'IVOT', 'id6d': reply['id6d']}) if '再见' in request.get('msg', '') \
                            else push(reply)
                # ack and pushes go out in one write: the app's decoder needs whole frames
                self.request.sendall(out)
        except (ConnectionError, OSError, struct.error):
            pass
        log('disconnected', self.client_address)


class ChatServer(socketserver.ThreadingTCPServer):
    allow_reuse_address = True
    daemon_threads = True


class HttpHandler(BaseHTTPRequestHandler):
    def log_message(self, fmt, *args):
        log('http', fmt % args)

    def send(self, status, data, content_type='application/json; charset=utf-8'):
        if not isinstance(data, bytes):
            data = json.dumps(data, ensure_ascii=False).encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        url = urlsplit(self.path)
        if url.path == '/kfapi_guest.php':
            query = dict(parse_qsl(url.query, keep_blank_values=True))
            self.send(200, {'code': 0, 'msg': 'ok', 'guest_id': query.get('guest_id', '')})
        elif url.path.startswith('/files/'):
            with LOCK:
                data = FILES.get(url.path[len('/files/'):])
            if data is None:
                self.send(404, {'code': 404, 'msg': 'not found'})
            else:
                self.send(200, data, 'image/png')
        else:
            self.send(404, {'code': 404, 'msg': 'not found'})

    def do_POST(self):
        url = urlsplit(self.path)
        body = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        content_type = self.headers.get('Content-Type', '')
        if url.path == '/fastdfs_upload.php':
            fields, files = parse_multipart(body, content_type)
            if fields.get('type') != 'img' or not fields.get('sign') or 'file' not in files or not files['file'][2]:
                self.send(200, {'retCode': '0', 'data': '上传失败'})
                return
            name = uuid.uuid4().hex + '.png'
            with LOCK:
                FILES[name] = files['file'][2]
            self.send(200, {'retCode': '1', 'data': BASE['http'] + '/files/' + name})
        elif url.path == '/impl/apiVote.php':
            form = dict(parse_qsl(body.decode('utf-8', 'replace'), keep_blank_values=True))
            if not form.get('company_id') or not form.get('guest_id') or not form.get('vote') or not form.get('sign'):
                self.send(200, {'data': 'fail'})
                return
            log('vote', form.get('guest_id'), form.get('vote'), form.get('note'))
            self.send(200, {'data': 'success'})
        else:
            self.send(404, {'code': 404, 'msg': 'not found'})


def start(settings):
    port = int(settings.get('chat.port', '18082'))
    base = settings.get('chat.http', 'http://127.0.0.1:18083').rstrip('/')
    BASE['http'] = base
    http_port = urlsplit(base).port or 80
    tcp = ChatServer(('127.0.0.1', port), ChatHandler)
    http = ThreadingHTTPServer(('127.0.0.1', http_port), HttpHandler)
    http.daemon_threads = True
    threading.Thread(target=tcp.serve_forever, name='chat-tcp', daemon=True).start()
    threading.Thread(target=http.serve_forever, name='chat-http', daemon=True).start()
    log('tcp on', port, 'http on', base)
    return tcp, http
