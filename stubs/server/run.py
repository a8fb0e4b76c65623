# Starts every loopback stand-in server of stubs/server: the app's HTTP backend (backend.py + backend_*.py) and,
# where their modules exist, the QR-pay API (qrpay.py), the customer-service chat (chat.py) and the bill-import task
# API (taskapi.py). Ports come from src/main/assets/server.properties; runs until killed.
#   python3 stubs/server/run.py
import importlib
import os
import sys
import threading
import time

HERE = os.path.dirname(os.path.abspath(__file__))
PROPERTIES = os.path.join(HERE, '..', '..', 'src', 'main', 'assets', 'server.properties')
OTHERS = (('qrpay', 'qrpay.'), ('chat', 'chat.'), ('taskapi', 'task.'))


def read_settings(path):
    settings = {}
    with open(path, encoding='utf-8') as f:
        for line in f:
            line = line.strip()
            if not line or line[0] in '#!' or '=' not in line:
                continue
            key, _, value = line.partition('=')
            settings[key.strip()] = value.strip()
    return settings


def main():
    sys.path.insert(0, HERE)
    settings = read_settings(os.path.normpath(PROPERTIES))
    import backend
    backend.start(settings)
    backend.log('STARTED backend', settings.get('url'))
    for name, prefix in OTHERS:
        if not os.path.isfile(os.path.join(HERE, name + '.py')):
            continue
        try:
            module = importlib.import_module(name)
        except Exception as e:
            backend.log('FAILED', name, repr(e))
            continue
        backend.log('STARTED', name, ' '.join('%s=%s' % (k, v) for k, v in sorted(settings.items())
                                              if k.startswith(prefix)))
        # start(settings) may serve forever: each module runs in its own thread
        threading.Thread(target=module.start, args=(settings,), name=name, daemon=True).start()
    try:
        while True:
            time.sleep(3600)
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()
