# Stand-in for the bill-import task API of com.ralvetec.client (AccessibleHelper.createTask / queryTaskStatus), key task.url.
#
# - POST /{task_type}/v1/tasks (task_type email|gateway), header "Authorization: apikey <key>", JSON body
#   {user_id, type, subtype, param{arguments{username, password, ...}, origin, phase}, context{...}}
#   -> {email_id, task_id, mapping_id}; an email task whose username is not an e-mail address is refused (400).
# - GET /{task_type}/v1/tasks/{task_id}/status -> {code, description, phase, phase_status, progress, finished, task_id,
#   wait_seconds}; the first query answers running (phase CRAWL), the second one done (finished true).
# - Tasks live in memory (TASKS). A new task is handed to `on_created(task)`, a finished one to `on_finished(task)`,
#   when the backend has set these hooks:
#   task = {task_id, user_id (the member_id as text), type ("email"|"bank"), subtype (mail domain or bank code),
#   account, created, finished}.
import json
import re
import threading
import time
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit

TASKS = {}              # task_id -> task dict
on_finished = None      # hook(task) set by the backend's bill module: a bill was imported for task['user_id']
on_created = None       # hook(task) set by the same module: an import for task['user_id'] is running
RUNNING_QUERIES = 1     # status queries answered "running" before the task is done
EMAIL = re.compile(r'^[^@\s]+@[^@\s]+\.[^@\s]+$')
_lock = threading.Lock()
_print_lock = threading.Lock()


def log(*parts):
    with _print_lock:
        print('taskapi', ' '.join(str(p) for p in parts), flush=True)


def create_task(path_type, headers, body):
    auth = headers.get('Authorization') or ''
    if not auth.startswith('apikey ') or not auth[7:].strip():
        return 401, {'code': 401, 'description': 'apikey missing'}
    try:
        data = json.loads(body.decode('utf-8'))
    except ValueError:
        return 400, {'code': 400, 'description': 'body is not JSON'}
    args = (data.get('param') or {}).get('arguments') or {}
    if not data.get('user_id') or not data.get('type') or not args.get('username') or not args.get('password'):
        return 400, {'code': 400, 'description': 'user_id, type, username and password are required'}
    if path_type == 'email' and not EMAIL.match(args['username']):
        return 400, {'code': 400, 'description': '邮箱账号格式错误'}
    task = {
        'task_id': uuid.uuid4().hex,
        'email_id': uuid.uuid4().hex if path_type == 'email' else '',
        'mapping_id': uuid.uuid4().hex,
        'user_id': str(data['user_id']),
        'type': data['type'],
        'subtype': data.get('subtype') or '',
        'account': args['username'],
        'created': time.time(),
        'finished': None,
        'queries': 0,
    }
    with _lock:
        TASKS[task['task_id']] = task
    log('CREATED', task['task_id'], task['type'], task['subtype'], task['account'], 'member', task['user_id'])
    if on_created is not None:
        on_created({k: task[k] for k in ('task_id', 'user_id', 'type', 'subtype', 'account', 'created')})
    return 200, {'email_id': task['email_id'], 'task_id': task['task_id'], 'mapping_id': task['mapping_id']}


def task_status(task_id):
    done = None
    with _lock:
        task = TASKS.get(task_id)
        if task is None:
            return 404, {'code': 404, 'description': '任务不存在', 'task_id': task_id, 'finished': True}
        task['queries'] += 1
        if task['finished'] is None and task['queries'] > RUNNING_QUERIES:
            task['finished'] = time.time()
            done = {k: task[k] for k in ('task_id', 'user_id', 'type', 'subtype', 'account', 'created', 'finished')}
        finished = task['finished'] is not None
    if done is not None:
        log('FINISHED', task_id, 'member', done['user_id'])
        hook = on_finished
        if hook is not None:
            try:
                hook(done)
            except Exception as e:   # the backend's trouble must not break the task API
                log('on_finished FAILED', task_id, repr(e))
    if finished:
        return 200, {'code': 200, 'task_id': task_id, 'description': '导入成功', 'phase': 'DONE',
                     'phase_status': 'DONE_SUCCESS', 'progress': 100, 'finished': True, 'wait_seconds': 0}
    return 200, {'code': 200, 'task_id': task_id, 'description': '登录成功，正在采集', 'phase': 'CRAWL',
                 'phase_status': 'DOING', 'progress': 50, 'finished': False, 'wait_seconds': 1}


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def _send(self, status, obj):
        data = json.dumps(obj, ensure_ascii=False).encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', 'application/json; charset=utf-8')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def _parts(self):
        return [p for p in urlsplit(self.path).path.split('/') if p]

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        parts = self._parts()
        if len(parts) == 3 and parts[1:] == ['v1', 'tasks']:
            self._send(*create_task(parts[0], self.headers, body))
        else:
            self._send(404, {'code': 404, 'description': 'not found'})

    def do_GET(self):
        parts = self._parts()
        if len(parts) == 5 and parts[1:3] == ['v1', 'tasks'] and parts[4] == 'status':
            self._send(*task_status(parts[3]))
        else:
            self._send(404, {'code': 404, 'description': 'not found'})

    def log_message(self, fmt, *args):
        log(self.command, self.path, args[1] if len(args) > 1 else '')


def start(settings):
    port = urlsplit(settings['task.url']).port or 80
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    server.daemon_threads = True
    threading.Thread(target=server.serve_forever, name='taskapi', daemon=True).start()
    return server
