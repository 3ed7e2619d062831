package nz.net.dramevan.westore

import nz.net.dramevan.westore.domain.Person
import nz.net.dramevan.westore.helper.DigestHelper
import nz.net.dramevan.westore.repository.OrderRepository
import nz.net.dramevan.westore.repository.PageRepository
import nz.net.dramevan.westore.repository.PersonRepository
import nz.net.dramevan.westore.repository.ProductRepository

import javax.persistence.EntityManager
import javax.persistence.PersistenceContext

import org.springframework.beans.factory.annotation.Autowired
import org.springframework.boot.test.context.SpringBootTest
import org.springframework.transaction.support.TransactionTemplate

/**
 * Runs the tests on the Example's Spring Boot wiring against the MariaDB of the settings.
 */
@SpringBootTest
abstract class ShopTest {

    @Autowired PersonRepository persons
    @Autowired ProductRepository products
    @Autowired OrderRepository orders
    @Autowired PageRepository pages
    @Autowired TransactionTemplate transaction
    @PersistenceContext EntityManager entityManager

    /** A value that no other test uses, for unique columns and narrow searches. */
    static String unique(String prefix) { prefix + System.nanoTime() }

    def inTransaction(Closure work) { transaction.execute { work() } }

    static Person newPerson(String password = 'secret') {
        String key = unique('')
        new Person(name: "Buyer ${key}", password: DigestHelper.encodeAsMD5(password), email: "Buyer${key}@Example.com", mobile: key)
    }
}
